/*
 * Shows the inbox as two tabs, a message list and a list of pending requests, after a gate picked
 * by the stored security level: nothing, one of two dialogs, or a face verification scan.
 * initViews builds the screen and starts both loads. loadMessages fetches messages for
 * renderMessages. loadTransactions fetches requests, loadRequestInfos fetches each request's
 * details in a background task, and renderRequests draws them on the UI thread. messagesMode
 * decides which result may rebuild the shared listContainer, while both counts update either way,
 * and the static searchText is both the empty-list placeholder and, through its watcher, the
 * reload trigger.
 */
package vn.lansaria.tse.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.FaceScanOptions;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.FeatureFlags;
import app.storage.ActivationData;
import app.storage.DocumentTypes;
import app.storage.LoginStore;
import app.storage.PassphraseRulesLoader;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.client.dialog.PinDialog2;
import vn.lansaria.tse.client.dialog.SecurityDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Messages;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Callback;
import vn.lansaria.tse.utils.Utils;

/**
 * Relies on RequestInfoModuleActivity for logger, activityBusy, getToken, showError and the label
 * and style helpers; all inbox state below is per instance except the search text view.
 */
public class InboxActivity extends RequestInfoModuleActivity {
    /**
     * Static so reloadInbox and clearSearchText can reach the current inbox without an instance.
     * It stays null until initViews runs, and then holds the view of the most recently built
     * inbox.
     */
    public static TextView searchText;

    /**
     * The single container both tabs draw into; each render clears it before adding rows, so the
     * last render for the active tab wins.
     */
    public LinearLayout listContainer;
    /**
     * Count views hold the sizes of the last message and request results and are refreshed
     * whatever tab is active.
     */
    public TextView messageCountView;
    public TextView requestCountView;

    public TextView messagesTab;
    public TextView transactionsTab;

    /**
     * False means the requests tab is active. renderMessages rebuilds the list only when true and
     * renderRequests only when false, so a result for the hidden tab changes its count but not the
     * list. It starts false to match the tab styling set in initViews.
     */
    public boolean messagesMode = false;
    /**
     * Set only from a status-0 response. renderMessages writes it to messageCountView even when
     * rendering fails, so a failed load keeps showing the previous total, which is 0 before any
     * success.
     */
    public int messageTotal = 0;

    /**
     * Clearing the text fires the watcher added in initViews, and since the empty text differs
     * from both placeholder strings, that reloads both lists. Any failure, such as searchText
     * still being null because no inbox was built yet, is logged and swallowed.
     */
    public static void clearSearchText(TseLogger logger) {
        try {
            searchText.setText("");
        } catch (Exception e) {
            logger.error("<inbox_reload>" + e.getMessage());
        }
    }

    /**
     * Reloads only as a side effect: clearing the shared search text is what starts loadMessages
     * and loadTransactions through the watcher.
     */
    public static void reloadInbox(TseLogger logger) {
        clearSearchText(logger);
    }

    public void initViews() {
        try {
            // The content view must be set before applyLabels and the findViewById calls below,
            // which look their views up in it.
            setContentView(AppResources.LayoutIds.G);
            applyLabels();

            listContainer = findViewById(AppResources.ViewIds.Ed);

            messageCountView = findViewById(AppResources.ViewIds.Ad);
            applyTextStyle(messageCountView, 500, null, getResources().getColor(AppResources.ColorRes.p, getTheme()), getResources().getColor(AppResources.ColorRes.y0, getTheme()));

            requestCountView = findViewById(AppResources.ViewIds.Cd);
            applyTextStyle(requestCountView, 500, null, getResources().getColor(AppResources.ColorRes.p, getTheme()), getResources().getColor(AppResources.ColorRes.y0, getTheme()));

            Button backButton = findViewById(AppResources.ViewIds.td);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Assigning the static field here points reloadInbox at this instance's view.
            searchText = findViewById(AppResources.ViewIds.xd);

            messagesTab = findViewById(AppResources.ViewIds.vd);
            transactionsTab = findViewById(AppResources.ViewIds.wd);
            // The initial styling marks the transactions tab as selected, matching messagesMode
            // false; the two tab listeners below swap these colors, backgrounds and indicators.
            transactionsTab.setTextColor(getResources().getColor(AppResources.ColorRes.N0, getTheme()));
            messagesTab.setTextColor(getResources().getColor(AppResources.ColorRes.b1, getTheme()));
            transactionsTab.setBackgroundResource(AppResources.ColorIds.S7);
            TextView messagesIndicator = findViewById(AppResources.ViewIds.Dd);
            TextView transactionsIndicator = findViewById(AppResources.ViewIds.Bd);
            messagesIndicator.setBackgroundResource(AppResources.ColorIds.w5);
            transactionsIndicator.setBackgroundResource(AppResources.ColorIds.t5);
            messagesTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mode is set before loading so renderMessages sees true and rebuilds the
                    // list; passing true runs the load without the AppSecurity.NONE setting.
                    messagesMode = true;
                    messagesTab.setBackgroundResource(AppResources.ColorIds.S7);
                    transactionsTab.setBackgroundResource(AppResources.ColorIds.R7);
                    messagesTab.setTextColor(getResources().getColor(AppResources.ColorRes.N0, getTheme()));
                    transactionsTab.setTextColor(getResources().getColor(AppResources.ColorRes.b1, getTheme()));
                    messagesIndicator.setBackgroundResource(AppResources.ColorIds.v5);
                    transactionsIndicator.setBackgroundResource(AppResources.ColorIds.u5);
                    loadMessages(true);
                }
            });
            transactionsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirror of the messages tab: the mode is cleared first so renderRequests
                    // rebuilds the list once loadTransactions finishes.
                    messagesMode = false;
                    transactionsTab.setBackgroundResource(AppResources.ColorIds.S7);
                    messagesTab.setBackgroundResource(AppResources.ColorIds.R7);
                    transactionsTab.setTextColor(getResources().getColor(AppResources.ColorRes.N0, getTheme()));
                    messagesTab.setTextColor(getResources().getColor(AppResources.ColorRes.b1, getTheme()));
                    messagesIndicator.setBackgroundResource(AppResources.ColorIds.w5);
                    transactionsIndicator.setBackgroundResource(AppResources.ColorIds.t5);
                    loadTransactions(true);
                }
            });

            // Every change to searchText lands here, including the placeholder texts set by the
            // load and render code.
            TextWatcher textWatcher = new TextWatcher() {
                public void afterTextChanged(final Editable s) {
                    // The thread only posts the work back to the UI thread, so the reload runs
                    // after afterTextChanged returns rather than inside the text change.
                    new Thread() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listContainer = findViewById(AppResources.ViewIds.Ed);
                                        // Skips reloading when the text is one of the two
                                        // empty-list placeholders. Otherwise, showing a
                                        // placeholder would start another load, which could set
                                        // the placeholder again and repeat.
                                        if (!s.toString().equals(getLocalizedString(AppResources.StringIds.ch)) && !s.toString().equals(getLocalizedString(AppResources.StringIds.dh))) {
                                            loadMessages(false);
                                            loadTransactions(false);
                                        }
                                    } catch (Exception e) {
                                        logger.error("<refreshList>", e);
                                    }
                                }
                            });
                        }
                    }.start();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };

            searchText.addTextChangedListener(textWatcher);

            // Both lists load at start without the dialog flag. With the default mode only the
            // requests get drawn, while both counts fill in.
            loadMessages(false);
            loadTransactions(false);
        } catch (Exception e) {
            logger.error("<showInfo>", e);
            showError(e.getMessage());
            finish();
        }
    }

    /**
     * Fetches the message list off the UI thread and passes a successful response to
     * renderMessages. With hasProgressDialog true the executor runs as created; with false,
     * AppSecurity.NONE is set first, as in the start-up and search-watcher loads.
     */
    public final void loadMessages(boolean hasProgressDialog) {
        AsyncExecutor future = AsyncExecutor.create(getActivity())
                .withProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<getMessagesList><AsyncRequest>");
                            return AwsRequest.listMessages(getActivity(), getToken());
                        } catch (Exception e) {
                            logger.error("<getMessagesList><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });
                            return null;
                        }
                    }
                })
                .withResult(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        if (Utils.isSuccessful(success, response)) {
                            try {
                                logger.info("<getMessagesList><AsyncGetResponse>");
                                //refresh the count of messages
                                if (MainActivity.inboxCountView != null) MainActivity.inboxCountView.setText("" + response.getMessages().size());

                                renderMessages(response);
                            } catch (Exception e2) {
                                logger.info("Messages list is empty", e2);
                            }
                        }

                    }
                });
        if (hasProgressDialog) {
            future.execute();
        } else {
            future.withSecurity(DefaultTaskDialog.AppSecurity.NONE)
                    .execute();
        }
    }

    /**
     * Starts the detail screen for one request: the token goes under the extra "cluster", the id
     * under "transactionID" and the type under "type". The list rows pass null as the token.
     */
    public final void openRequestInfo(String requestId, String token, String txnType) {
        Intent requestInfoIntent = new Intent(this, RequestInfoActivity.class);
        requestInfoIntent.putExtra("cluster", token);
        requestInfoIntent.putExtra("transactionID", requestId);
        requestInfoIntent.putExtra("type", txnType);
        requestInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(requestInfoIntent);
    }

    /**
     * Fetches pending requests and passes a successful response to loadRequestInfos, which fetches
     * each request's details in a second async task before anything is drawn.
     */
    public final void loadTransactions(boolean hasProgressDialog) {
        AsyncExecutor future = AsyncExecutor.create(getActivity())
                .withProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<getTransactionList><AsyncRequest>");
                            return AwsRequest.listRequests(getActivity(), getToken());
                        } catch (Exception e) {
                            logger.info("<getTransactionList><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });
                            return null;
                        }
                    }
                })
                .withResult(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        if (Utils.isSuccessful(success, response)) {
                            try {
                                logger.info("<getFirstTransaction><AsyncGetResponse>");
                                //refresh the count of pending messages
                                MainActivity.updateTransactionCount(response.getRequests().size());

                                loadRequestInfos(response);
                            } catch (Exception e2) {
                                logger.info("Transaction list is empty", e2);
                            }
                        } else {
                            // An unsuccessful fetch shows the no-requests placeholder whatever tab
                            // is active; the watcher ignores this text, so it starts no new load.
                            searchText.setVisibility(View.VISIBLE);
                            searchText.setText(getLocalizedString(AppResources.StringIds.dh));
                        }
                    }
                });
        if (hasProgressDialog) {
            future.execute();
        } else {
            future.withSecurity(DefaultTaskDialog.AppSecurity.NONE)
                    .execute();
        }
    }

    /**
     * Runs in the result callback. It fills the list only when the messages tab is active, but
     * always refreshes messageCountView at the end from messageTotal.
     */
    public final void renderMessages(Response response) {
        try {
            // A nonzero status shows the server's message and then throws into the outer catch,
            // which logs and shows the generic error as well, leaving messageTotal unchanged.
            if (response.getStatus().intValue() != 0) {
                showError(response.getStatusMessage());
                throw new Exception(response.getStatusMessage());
            }
            //set message total
            messageTotal = response.getMessages().size();

            if (messagesMode) {
                listContainer.removeAllViews();
                // An empty message list shows the no-messages placeholder, which the watcher
                // ignores; otherwise the placeholder is hidden and one row is inflated per
                // message.
                if (response.getMessages().size() == 0 && listContainer.getChildAt(0) == null) {
                    searchText.setVisibility(View.VISIBLE);
                    searchText.setText(getLocalizedString(AppResources.StringIds.ch));
                } else {
                    searchText.setVisibility(View.INVISIBLE);
                    for (Messages message : response.getMessages()) {
                        String inforCreateDate;
                        // Each date field falls back to "UNKNOWN" on its own, so a bad date never
                        // drops the row.
                        try {
                            inforCreateDate = Utils.formatDate(getActivity(), message.getCreateDate());
                        } catch (Exception e) {
                            inforCreateDate = "UNKNOWN";
                        }
                        String dateTime;
                        try {
                            dateTime = Utils.formatDateTime(getActivity(), message.getCreateDate());
                        } catch (Exception e) {
                            dateTime = "UNKNOWN";
                        }
                        try {
                            LayoutInflater inflater;
                            FrameLayout flWrapper;
                            inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Inflated without a parent and attached only by the addView at the
                            // end, so a failure in between leaves the row out.
                            flWrapper = (FrameLayout) inflater.inflate(AppResources.LayoutIds.u1, null);

                            // With OTP or face required, the default icon is replaced; a remote
                            // icon, when given, replaces it again once loaded.
                            if (FeatureFlags.getOtpRequired() || FeatureFlags.getFaceRequired()) {
                                ImageView imageView = flWrapper.findViewById(AppResources.ViewIds.je);
                                imageView.setImageResource(AppResources.ColorIds.e);
                            }

                            if (message.getIconUrl() != null) {
                                // Loads asynchronously. The success callback posts to the UI
                                // thread and sets the bitmap on this row's own icon view; a
                                // failure keeps whatever icon is already set.
                                Utils.loadImage(getActivity(), message.getIconUrl(),
                                        new Callback<Bitmap>() {
                                            @Override
                                            public void onSuccess(Bitmap result) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ImageView imageView = flWrapper.findViewById(AppResources.ViewIds.je);
                                                        imageView.setImageBitmap(result);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(Exception error) {
                                            }
                                        });
                            }

                            TextView tvTransactionCount = flWrapper.findViewById(AppResources.ViewIds.re);
                            tvTransactionCount.setText(message.getTitle());

                            TextView tvTransactionTitle = flWrapper.findViewById(AppResources.ViewIds.Gb);
                            tvTransactionTitle.setText(message.getContent());

                            TextView tvTransactionMessage = flWrapper.findViewById(AppResources.ViewIds.Hb);
                            tvTransactionMessage.setText(dateTime);

                            TextView tvCreateDate = flWrapper.findViewById(AppResources.ViewIds.Ib);
                            tvCreateDate.setText(inforCreateDate);

                            TextView markRead = flWrapper.findViewById(AppResources.ViewIds.yd);
                            listContainer.addView(flWrapper);
                        } catch (Exception e) {
                            // A failure on any row logs, shows the error and ends the activity.
                            logger.error(e.getMessage(), e);
                            showError(e.getMessage());
                            finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            showError(getLocalizedString(AppResources.StringIds.d5));
        }
        // Outside the try so the count is refreshed after success and failure alike.
        messageCountView.setText("" + this.messageTotal);
    }

    /**
     * Called from the background task in loadRequestInfos, so all view work is posted to the UI
     * thread. It clears the activityBusy flag raised in onCreate, and refreshes the request count
     * and the MainActivity badge whatever tab is active. Rows are rebuilt only when the requests
     * tab is active.
     */
    public final void renderRequests(List<Response> requestList) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activityBusy = false;

                    //refresh the count of pending requests
                    MainActivity.updateTransactionCount(requestList.size());
                    requestCountView.setText("" + requestList.size());

                    if (!messagesMode) {
                        listContainer.removeAllViews();
                        if (requestList.size() == 0) {
                            searchText.setVisibility(View.VISIBLE);
                            searchText.setText(getLocalizedString(AppResources.StringIds.dh));
                        } else {
                            searchText.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < requestList.size(); i++) {
                                try {
                                    final String id = requestList.get(i).getTransactionId();
                                    // A missing type is shown, and passed on to the detail screen,
                                    // as "UNKNOWN".
                                    String txnType = requestList.get(i).getType() != null ? requestList.get(i).getType() : "UNKNOWN";
                                    String createDate;
                                    String inforCreateDate;
                                    try {
                                        inforCreateDate = Utils.formatDate(getActivity(), requestList.get(i).getCreateDate());
                                    } catch (Exception e) {
                                        inforCreateDate = "UNKNOWN";
                                    }
                                    // Each date falls back to "UNKNOWN" separately, so one bad
                                    // date still leaves the row.
                                    try {
                                        createDate = Utils.formatDateTime(getActivity(), requestList.get(i).getCreateDate());
                                    } catch (Exception e) {
                                        createDate = "UNKNOWN";
                                    }
                                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // Inflated without a parent and attached at the end; a row
                                    // that throws before addView is never shown.
                                    FrameLayout flWrapper = (FrameLayout) inflater.inflate(AppResources.LayoutIds.v1, null);

                                    // Same icon rule as the message rows: the default icon applies
                                    // under OTP or face requirement, and a loaded remote icon
                                    // replaces it.
                                    if (FeatureFlags.getOtpRequired() || FeatureFlags.getFaceRequired()) {
                                        ImageView imageView = flWrapper.findViewById(AppResources.ViewIds.je);
                                        imageView.setImageResource(AppResources.ColorIds.e);
                                    }

                                    if (requestList.get(i).getIconUrl() != null) {
                                        Utils.loadImage(getActivity(), requestList.get(i).getIconUrl(),
                                                new Callback<Bitmap>() {
                                                    @Override
                                                    public void onSuccess(Bitmap result) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ImageView imageView = flWrapper.findViewById(AppResources.ViewIds.je);
                                                                imageView.setImageBitmap(result);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onFailure(Exception error) {
                                                    }
                                                });
                                    }

                                    // Row children are reached by position. Child 0 of the row
                                    // holds, at index 1, the subject, title and message views in
                                    // that order, and at index 2 the type, date-time and date
                                    // views. Reordering the row layout breaks these casts and
                                    // indexes.
                                    LinearLayout linearLayout1 = (LinearLayout) flWrapper.getChildAt(0);
                                    LinearLayout linearLayout3 = (LinearLayout) linearLayout1.getChildAt(1);

                                    // Cut text longer than two lines after the second line, with an ellipsis, once it is laid out
                                    TextView tvTransactionSubject = (TextView) linearLayout3.getChildAt(0);
                                    // The posted runnable runs after layout, by which time the
                                    // setText below has applied the real text, so getLineCount
                                    // reflects it. Text over two lines is cut three characters
                                    // before the end of line two and given an ellipsis. If line
                                    // two ends at index 40, characters 0 to 36 are kept and "..."
                                    // brings it back to 40.
                                    tvTransactionSubject.post(new Runnable() {
                                        public void run() {
                                            int lines = tvTransactionSubject.getLineCount();
                                            if (lines > 2) {
                                                int lineEndIndex = tvTransactionSubject.getLayout().getLineEnd(1);
                                                String newSubject = tvTransactionSubject.getText().subSequence(0, lineEndIndex - 3).toString() + "...";
                                                tvTransactionSubject.setText(newSubject);
                                            }
                                        }
                                    });

                                    tvTransactionSubject.setText(requestList.get(i).getScaIdentity());

                                    TextView tvTransactionTitle = (TextView) linearLayout3.getChildAt(1);
                                    // Same two-line cut as the subject, applied to the title.
                                    tvTransactionTitle.post(new Runnable() {
                                        public void run() {
                                            int lines = tvTransactionTitle.getLineCount();
                                            if (lines > 2) {
                                                int lineEndIndex = tvTransactionTitle.getLayout().getLineEnd(1);
                                                String newTitle = tvTransactionTitle.getText().subSequence(0, lineEndIndex - 3).toString() + "...";
                                                tvTransactionTitle.setText(newTitle);
                                            }
                                        }
                                    });

                                    tvTransactionTitle.setText(requestList.get(i).getTitle());

                                    TextView tvTransactionMessage = (TextView) linearLayout3.getChildAt(2);
                                    // Same two-line cut again, applied to the content text.
                                    tvTransactionMessage.post(new Runnable() {
                                        public void run() {
                                            int lines = tvTransactionMessage.getLineCount();
                                            if (lines > 2) {
                                                int lineEndIndex = tvTransactionMessage.getLayout().getLineEnd(1);
                                                String newMessage = tvTransactionMessage.getText().subSequence(0, lineEndIndex - 3).toString() + "...";
                                                tvTransactionMessage.setText(newMessage);
                                            }
                                        }
                                    });

                                    tvTransactionMessage.setText(requestList.get(i).getContent());

                                    LinearLayout subLayout1 = (LinearLayout) linearLayout1.getChildAt(2);

                                    String docType = txnType;
                                    // The label shows the type string as given; the three known
                                    // types take their own branches but set the same text.
                                    switch (docType) {
                                        case "SIGN":
                                            docType = "SIGN";
                                            ((TextView) subLayout1.getChildAt(0)).setText(docType);
                                            break;
                                        case "APPROVE_CERT":
                                            docType = "APPROVE_CERT";
                                            ((TextView) subLayout1.getChildAt(0)).setText(docType);
                                            break;
                                        case "LOGIN":
                                            docType = "LOGIN";
                                            ((TextView) subLayout1.getChildAt(0)).setText(docType);
                                            break;
                                        default:
                                            ((TextView) subLayout1.getChildAt(0)).setText(docType);
                                            break;
                                    }

                                    TextView createSignDate = (TextView) subLayout1.getChildAt(1);
                                    createSignDate.setText(createDate);

                                    TextView creatDocDate = (TextView) subLayout1.getChildAt(2);
                                    creatDocDate.setText(inforCreateDate);

                                    // The row's more button opens the detail screen with a null
                                    // token and this row's type. The id and type are held in
                                    // effectively final locals so the listener can capture them.
                                    TextView btnMore = flWrapper.findViewById(AppResources.ViewIds.zd);
                                    String finalDocType = txnType;
                                    btnMore.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openRequestInfo(id, null, finalDocType);
                                        }
                                    });
                                    listContainer.addView(flWrapper);
                                } catch (Exception e) {
                                    // A failure on one row ends the whole activity after showing
                                    // its message.
                                    logger.error(e.getMessage(), e);
                                    showError(e.getMessage());
                                    finish();
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    showError(getLocalizedString(AppResources.StringIds.d5));
                }
            }).start();
        }
    }

    /**
     * Sets the header and the two tab labels after the inherited labels; initViews calls this
     * right after setContentView so the views exist.
     */
    @Override
    public void applyLabels() {
        super.applyLabels();
        applyLabel(AppResources.ViewIds.sd, AppResources.StringIds.jb);
        applyLabel(AppResources.ViewIds.vd, AppResources.StringIds.E0);
        applyLabel(AppResources.ViewIds.wd, AppResources.StringIds.F0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The logger is assigned before super.onCreate, so it is set for every later step here and
        // in initViews.
        logger = new TseLogger("InboxActivity");
        super.onCreate(savedInstanceState);
        int appSecurityLevel = SettingData.getData(this).userSettings.securityLevel;
        // Raised until renderRequests clears it once request results are drawn.
        activityBusy = true;
        // Level 0 builds the inbox at once, levels 1 and 2 run a dialog first, level 3 runs a face
        // scan, and any other value builds no inbox views.
        switch (appSecurityLevel) {
            case 0:
                initViews();
                break;
            case 2:
                // In both dialog cases initViews is wired to the dialog's failure callback and
                // finish to its action callback.
                SecurityDialog.create(getActivity(), true)
                        .setFailureCallback(new DefaultTaskDialog.FailureCallback() {
                            @Override
                            public void onFailure(TseAlertDialog dialog) {
                                initViews();
                            }
                        })
                        .setActionCallback(new DefaultTaskDialog.ActionCallback() {
                            @Override
                            public void process() {
                                finish();
                            }
                        })
                        .execute();
                break;
            case 1:
                PinDialog2.newChangePinDialog(getActivity(), true)
                        .setFailureCallback(new DefaultTaskDialog.FailureCallback() {
                            @Override
                            public void onFailure(TseAlertDialog dialog) {
                                initViews();
                            }
                        })
                        .setActionCallback(new DefaultTaskDialog.ActionCallback() {
                            @Override
                            public void process() {
                                finish();
                            }
                        })
                        .execute();
                break;
            case 3:
                CidFaceHelper.setAppStatusTag(AwsRequest.appStatusTag);
                CidFaceHelper.setLocale(SettingData.getLanguage(getActivity()));
                // A verification scan; the card number and document type come from the current
                // activation, and both stay unset when there is none.
                FaceScanOptions.Builder builder = new FaceScanOptions.Builder(FaceMethod.VERIFY);
                String idSerial = null;
                ActivationData currentSession = ActivationData.getCurrent(getActivity());
                if (currentSession != null) {
                    idSerial = currentSession.getCardNumber();
                    // A "CITIZENCARD" type, in any letter case, leaves the builder's document type
                    // at its default; other types are mapped through DocumentTypes.
                    if (!currentSession.getDocumentType().equalsIgnoreCase("CITIZENCARD")) {
                        builder.setDocumentType(DocumentTypes.getDocumentType(currentSession.getDocumentType()));
                    }
                }

                builder.setTitle(getStringByName("prompt_e_identity_title"));
                // Stores a localized title under the key "title", separately from the builder's
                // own title.
                DocumentTypes.saveValue(getActivity(), "title", getLocalizedString(AppResources.StringIds.L9));

                builder.setCardNumber(idSerial);
                CidFaceHelper.startFaceScan(getActivity(), builder.build(), new FaceListener() {
                    @Override
                    public void onInitCameraFailed(Throwable throwable) {
                        finish(); // Exit when initializing camera failed
                    }

                    @Override
                    public void onLicenseFailure(LicenseStatus licenseStatus) {
                        finish(); // Exit when license failure
                    }

                    @Override
                    public void onFailure(FaceException e) {
                        // The activity is finished first, then the exception is passed to
                        // handleFaceException.
                        finish();
                        handleFaceException(logger, e);
                    }

                    @Override
                    public void onResult(TransactionInfo transactionInfo, File file, Bitmap bitmap) {
                        // A null result is ignored. Only FaceResult.OK builds the inbox; any other
                        // result leaves the activity without its views.
                        if (transactionInfo == null) return;

                        if (transactionInfo.getFaceResult() == FaceResult.OK) {
                            initViews();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("onStop");
    }

    /**
     * Runs the detail fetches in an AsyncExecutor processor, keeping the network calls off the UI
     * thread. Only a status-0 response is expanded; any other status skips rendering, so the list
     * and counts stay as they were. The original response is returned either way.
     */
    public final void loadRequestInfos(Response response) {
        AsyncExecutor.create(getActivity())
                .withProcessor(() -> {
                    logger.info("<getAllRequestInfor><AsyncRequest>");
                    if (response.getStatus().intValue() == 0) {
                        List<Response> requestInfoList = new ArrayList<>();
                        // Details are fetched one at a time in list order, so the drawn rows
                        // follow the server's order, minus any skipped items.
                        response.getRequests().forEach(trnx -> {
                            try {
                                Response requestInfo = AwsRequest.fetchRequestInfo(getActivity(), trnx.getTransactionId(), null, null, DefaultActivity.resolveLanguage(getActivity(), logger), Boolean.FALSE);
                                // The in-progress flag is cleared after each fetch.
                                AwsRequest.infoInProgress = false;
                                // Requests whose autoOpen is anything but TRUE, including null,
                                // are listed with their content replaced by the list's
                                // notification message.
                                if (!Boolean.TRUE.equals(requestInfo.getAutoOpen())) {
                                    requestInfo.setContent(trnx.getNotificationMessage());
                                    requestInfoList.add(requestInfo);
                                } else {
                                    // Logged in means that neither the token nor the access token
                                    // has expired.
                                    boolean isLoggedIn = !LoginStore.isTokenExpired(getActivity()) &&
                                            !LoginStore.isAccessTokenExpired(getActivity());
                                    // An auto-open request is opened directly instead of listed
                                    // only when every check passes: logged in, service access
                                    // allowed, the "atc" cache flag true, caching not allowed, and
                                    // the config not yet loaded. Its JSON is saved under its
                                    // transaction id and the request is started. The return leaves
                                    // only the forEach lambda, so just this item is skipped. If
                                    // any check fails, it is listed like the others.
                                    if (isLoggedIn && requestInfo.getAutoOpen() != null && requestInfo.getAutoOpen()) {
                                        if (FeatureFlags.canAccessService()) {
                                            if (SettingData.getCache(getActivity(), "atc", false)) {
                                                if (!SettingData.isCacheAllowed(getActivity())) {
                                                    if (!AppStatusApplication.configLoaded) {
                                                        // disableHtmlEscaping keeps characters such as <, >,
                                                        // & and = literal in the saved JSON rather than as
                                                        // unicode escapes.
                                                        PassphraseRulesLoader.saveResponse(getActivity(), requestInfo.getTransactionId(), new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo));
                                                        DefaultActivity.startRequest(getActivity(), requestInfo.getTransactionId(), requestInfo.getCluster());
                                                        return;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                    requestInfo.setContent(trnx.getNotificationMessage());
                                    requestInfoList.add(requestInfo);
                                }
                            } catch (Exception e) {
                                // A failed fetch skips only that request. The error is shown on
                                // the UI thread, preferring the list response's status message
                                // over the generic text, and the loop moves on.
                                logger.error("<getAllRequestInfor><AsyncRequest>");
                                if (response != null && response.getStatusMessage() != null) {
                                    logger.error(e.getMessage(), e);
                                    getActivity().runOnUiThread(() -> showError(response.getStatusMessage()));
                                } else {
                                    logger.error(e.getMessage(), e);
                                    getActivity().runOnUiThread(() -> showError(getLocalizedString(AppResources.StringIds.d5)));
                                }
                            }
                        });
                        // Called from the background thread; renderRequests posts its own UI work.
                        renderRequests(requestInfoList);
                    }
                    return response;
                }).execute();
    }
}
