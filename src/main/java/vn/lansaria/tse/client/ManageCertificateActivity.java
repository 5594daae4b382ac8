/*
 * Shows the user's certificates as a list of rows filtered by a chosen status, with a collapsible
 * set of status chips and an add-certificate flow. onCreate wires the views and builds one chip
 * per CertStatus. It takes the current status index from the intent's "status" extra and either
 * uses a "certList" extra or fetches the list through loadCertificates. Each fetch stores the
 * result in certificates and calls filterCertificates, which builds rows through
 * addCertificateRow. Picking a chip restarts this activity with the chosen index and current list,
 * and a successful add or a RESULT_OK from the profile screen fetches the list again.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import tse.uicc.UiccData2;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AddCertificateConfirmDialog;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.CertificateRequestDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Certificate;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.plugin.CertStatus;
import vn.lansaria.tse.utils.CertificateUtils;
import vn.lansaria.tse.utils.Utils;
import vn.lansaria.uicc.SlotInfo;
import vn.lansaria.uicc.UiccTerminalService;
import vn.lansaria.uicc.WaitingDialogUICC;

public class ManageCertificateActivity extends RequestInfoModuleActivity {

  /**
   * Sent as the "caller" extra when opening a certificate profile, so the profile screen can tell
   * where it was started from.
   */
  public static final String CALLER_TAG = "[ManageCertificate]";

  /**
   * Request code for the profile screen; onActivityResult reloads the list only when a result
   * comes back with this code and RESULT_OK.
   */
  public final int requestCode = 1001;

  public TextView statusLabel;
  public TextView emptyMessage;
  public TextView filterToggle;

  public Spinner statusSpinner;

  public LinearLayout certificateList;
  public LinearLayout addButtonContainer;
  public LinearLayout statusFilterContainer;
  /**
   * Last fetched or passed-in list; it stays null until a fetch succeeds, and filterCertificates
   * treats null the same as empty.
   */
  public List<Certificate> certificates;

  /**
   * Message template with a "[text]" placeholder that filterCertificates fills with the status
   * label or removes.
   */
  public String emptyTemplate;
  public boolean refreshing = false;
  /**
   * True while the filter frame is shown; both the status label and the toggle flip it, and a chip
   * click resets it to false.
   */
  public boolean filterExpanded = false;

  /**
   * Order matters: a chip's index here is what travels as the "status" extra, index 0 is the
   * default, and addCertificateRow treats the key at index 0 as the enabled status.
   */
  public List<CertStatus> statusList;
  public CertStatus currentStatus;

  public ManageCertificateActivity() {
    super();
    // Filled in the constructor so onCreate can build chips and read the current status without
    // further setup.
    statusList = CertStatus.FACTORY.getAll();
  }

  /**
   * Rebuilds the visible rows from the cached certificates and the given status. Any exception
   * shows its message and finishes the activity. The add button is shown only while
   * FeatureFlags.isLoginPending() holds.
   */
  public final void filterCertificates(CertStatus status) {
    try {
      certificateList.removeAllViews();
      if (certificates != null && !certificates.isEmpty()) {
        for (Certificate certificate : certificates) {
          //Check filter certificate by status
          if (status.getKey().equalsIgnoreCase(CertStatus.Status.ALL.getKey()) || (status.getKey().equalsIgnoreCase(certificate.getStatus()))) {
            addCertificateRow(certificate);
          }
        }
      }

      // Counts rows actually added rather than certificates, because addCertificateRow drops
      // certificates without a usable CN; a non-empty list can still show the empty message.
      if (certificateList.getChildCount() == 0) {
        emptyMessage.setVisibility(View.VISIBLE);
        // For a specific status the label replaces "[text]" after a leading space; for ALL the
        // placeholder is removed. This check compares with "ALL" case-sensitively, unlike the
        // filter above.
        if (!"ALL".equals(status.getKey())) {
          emptyMessage.setText(emptyTemplate.replace("[text]", " " + status.getLabel(getActivity())));
        } else {
          emptyMessage.setText(emptyTemplate.replace("[text]", ""));
        }
      } else {
        emptyMessage.setVisibility(View.INVISIBLE);
      }
      // Re-evaluated on every rebuild, so the add button follows the flag's value at the time of
      // the latest filter.
      if (FeatureFlags.isLoginPending()) {
        addButtonContainer.setVisibility(View.VISIBLE);
      } else {
        addButtonContainer.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      showError(e.getMessage());
      finish();
    }
  }

  public final void openCertificateProfile(Certificate certificate) {
    Intent certProfile = new Intent(this, CertificateProfilesActivity.class);
    certProfile.putExtra("caller", CALLER_TAG);
    certProfile.putExtra("certificate", certificate);
    // Started for a result so that onActivityResult can reload the list when the profile screen
    // reports RESULT_OK.
    startActivityForResult(certProfile, requestCode);
  }

  public final void loadCertificates() {
    // The processor returns the listCredentials response, or null after an exception; the callback
    // then decides through Utils.isSuccess whether to show rows or finish.
    AsyncExecutor.create(getActivity())
            .withProcessor(new AsyncExecutor.RequestProcessor() {
              @Override
              public Response process() {
                try {
                  logger.info("<getCredentialsList><AsyncRequest>");
                  return AwsRequest.listCredentials(getActivity(), getToken());
                } catch (final Exception exception) {
                  logger.error("<getCredentialsList><AsyncRequest>");
                  logger.error(exception.getMessage(), exception);
                  // The error dialog is posted through runOnUiThread because the processor's
                  // thread is not assumed to be the UI thread.
                  getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      showError(exception.getMessage());
                    }
                  });
                }
                return null;
              }
            })
            .withCallback(new AsyncExecutor.ResultCallback() {
              @Override
              public void onResult(boolean success, Response data) {
                if (Utils.isSuccess(success, data)) {
                  logger.info("<getCredentialsList><AsyncGetResponse>");
                  // Replaces the whole cached list, then redraws using the status chosen in
                  // onCreate.
                  certificates = data.getCerts();
                  filterCertificates(currentStatus);
                } else {
                  // A failed or empty fetch closes the screen rather than showing an empty list.
                  finish();
                }
              }
            }).execute();
  }

  public final void openStatusList(int position, List<Certificate> certs) {
    // Reuses this activity's own intent, so other extras carry over; only "status" and "certList"
    // are overwritten before a new instance starts and this one finishes.
    Intent intent = getIntent();
    intent.putExtra("status", position);
    // The raw cast requires certs to be an ArrayList at runtime.
    intent.putParcelableArrayListExtra("certList", (ArrayList) certs);
    startActivity(intent);
    finish();
  }

  public final void checkUiccAndAdd() {
    try {
      // When UiccData2.getDirect returns 1, slot information is read behind a waiting dialog:
      // success opens the UICC add dialog with the slot object, failure falls back to the plain
      // request dialog.
      if (UiccData2.getDirect(getActivity()) == 1) {
        UiccTerminalService.getSlotInfo(getActivity(), new UiccTerminalService.Task() {
                public void onComplete(boolean success, Object obj) {
                  if (success) {
                    showUiccAddDialog(obj);
                  } else {
                    showConfirmAddDialog();
                  }
                }
              }
              , WaitingDialogUICC.getDialog(getActivity()
                      , R.style.TseDialog
                      , R.layout.dialog_waiting_uicc));
      } else {
        showAddCertificateDialog();
      }
    } catch (Throwable e) {
      // Any Throwable from the UICC check, including errors from the UICC classes, falls back to
      // the standard add dialog so the user can still add a certificate.
      showAddCertificateDialog();
      logger.error(e.getMessage());
    }
  }

  @Override
  public void setupLabels() {
    super.setupLabels();
    setLabel(R.id.txtAdd, R.string.lblManageCerAdd);
    setLabel(R.id.btnManageCerAdd, R.string.lblManageCerAddBtn);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == this.requestCode) && (resultCode == Activity.RESULT_OK)) {
      loadCertificates();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    logger = new TseLogger(ManageCertificateActivity.class.getSimpleName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_certificate_list);
    // Runs after setContentView because setLabel looks views up by id in the inflated layout.
    setupLabels();

    addButtonContainer = (LinearLayout) findViewById(R.id.containerManageCerAdd);
    statusFilterContainer = (LinearLayout) findViewById(R.id.containerStatusFilter);
    filterToggle = (TextView) findViewById(R.id.textToggleFilter);

    Button addButton = findViewById(R.id.btnManageCerAdd);
    addButton.setOnClickListener(new OneClickListener() {
      @Override
      public void onSingleClick(View v) {
        // Adding needs a network connection; offline the user only sees the network-error message.
        if (Utils.isConnected(getActivity())) {
          checkUiccAndAdd();
        } else {
          showError(getResourceString(R.string.fsToastNetworkError));
        }
      }
    });

    emptyMessage = (TextView) findViewById(R.id.txtEmptyMessage);
    emptyTemplate = getResourceString(R.string.lblManageCerEmpty);

    Button backButton = findViewById(R.id.backButton);
    certificateList = (LinearLayout) findViewById(R.id.certificateList);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    statusLabel = (TextView) findViewById(R.id.textStatusLabel);

    // The chip container must sit in a ScrollView inside a FrameLayout; that FrameLayout is what
    // gets shown or hidden, and addFilterChip repeats the same lookup.
    ScrollView labelParent = (ScrollView) statusFilterContainer.getParent();
    FrameLayout filterFrame = (FrameLayout) labelParent.getParent();

    //Add status filter view
    if (statusList != null) {
      // Chips are added in statusList order, matching the indices used when a chip is clicked.
      for (CertStatus status : statusList) {
        //Add status to filter list
        addFilterChip(status);
      }
    }

    // The status label and the toggle icon share identical expand and collapse logic, so either
    // one can open or close the filter.
    statusLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (filterExpanded) {
          //Collapse the filter list and hide the filter toggle
          filterExpanded = false;
          filterToggle.setVisibility(View.GONE);
          filterFrame.setVisibility(View.GONE);
        } else {
          //Expand the filter list and show the filter toggle
          filterExpanded = true;
          filterToggle.setVisibility(View.VISIBLE);
          filterFrame.setVisibility(View.VISIBLE);
        }
      }
    });

    filterToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (filterExpanded) {
          //Collapse the filter list and hide the filter toggle
          filterExpanded = false;
          filterToggle.setVisibility(View.GONE);
          filterFrame.setVisibility(View.GONE);
        } else {
          //Expand the filter list and show the filter toggle
          filterExpanded = true;
          filterToggle.setVisibility(View.VISIBLE);
          filterFrame.setVisibility(View.VISIBLE);
        }
      }
    });

    // The filter starts collapsed, consistent with filterExpanded starting false.
    filterToggle.setVisibility(View.GONE);
    filterFrame.setVisibility(View.GONE);

    //Set current status
    currentStatus = statusList.get(this.getIntent().getIntExtra("status", 0));
    statusLabel.setText(String.valueOf(currentStatus.getLabel(getActivity())));

    //Use the certificate list passed with the intent, if any
    if (getIntent().getSerializableExtra("certList") != null) {
      certificates = (List<Certificate>) getIntent().getSerializableExtra("certList");
      filterCertificates(currentStatus);
    } else {
      loadCertificates();
    }
  }

  public final void showAddCertificateDialog() {
    // The request dialog is opened without UICC mode and without an ICCID; an error code of 0
    // leads to the confirm dialog, any other code shows the returned message.
    CertificateRequestDialog
            .create(getActivity(), false, null)
            .setResultListener(new CertificateRequestDialog.RequestResultListener() {
              @Override
              public void onResult(TseAlertDialog dialog, Response result) {
                if (result.getError() == 0) {
                  AddCertificateConfirmDialog.create(getActivity(), dialog, result, true)
                          .setResultListener(new AddCertificateConfirmDialog.ConfirmListener() {
                            @Override
                            public void onResponse(TseAlertDialog dialog, Response result) {
                              if (result.getError() == 0) {
                                // The reload after a confirmed add is posted to the UI thread
                                // before calling loadCertificates.
                                runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                    loadCertificates();
                                  }
                                });
                              }
                            }
                          }).show();
                } else {
                  showError(result.getMessage());
                }
              }
            })
            .show();
  }

  public final void showConfirmAddDialog() {
    // Same request-then-confirm flow as showAddCertificateDialog, used when reading slot info
    // fails; here the reload is called directly from the confirm listener.
    CertificateRequestDialog
            .create(getActivity(), false, null)
            .setResultListener(new CertificateRequestDialog.RequestResultListener() {
              @Override
              public void onResult(TseAlertDialog dialog, Response result) {
                if (result.getError() == 0) {
                  AddCertificateConfirmDialog.create(getActivity(), dialog, result, true)
                          .setResultListener(new AddCertificateConfirmDialog.ConfirmListener() {
                            @Override
                            public void onResponse(TseAlertDialog dialog, Response result) {
                              if (result.getError() == 0) {
                                loadCertificates();
                              }
                            }
                          }).show();
                } else {
                  showError(result.getMessage());
                }
              }
            })
            .show();
  }

  public final void showUiccAddDialog(Object obj) {
    SlotInfo info = (SlotInfo) obj;
    // UICC mode and the ICCID are passed only when slot info is present; a null slot object
    // behaves like the plain request dialog.
    CertificateRequestDialog.create(getActivity(), (info != null), info != null ? info.iccid : null)
            .setResultListener(new CertificateRequestDialog.RequestResultListener() {
              @Override
              public void onResult(TseAlertDialog dialog, Response result) {
                if (result.getError() == 0) {
                  AddCertificateConfirmDialog.create(getActivity(), dialog, result, true)
                          .setResultListener(new AddCertificateConfirmDialog.ConfirmListener() {
                            @Override
                            public void onResponse(TseAlertDialog dialog, Response result) {
                              if (result.getError() == 0) {
                                loadCertificates();
                              }
                            }
                          }).show();
                } else {
                  showError(result.getMessage());
                }
              }
            })
            .show();

  }

  public final void addCertificateRow(final Certificate certificate) throws Exception {
    // The row label is the CN from the subject DN; a certificate with no subject keeps "UNKNOWN"
    // and, like one with no CN, is never added to the list.
    String iccid = "UNKNOWN";
    if (certificate.getSubject() != null) {
      iccid = CertificateUtils.parseDn(certificate.getSubject()).getAttributes().get("CN");
    }

    LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    LinearLayout certificateFrame;
    // BIP-CATTP certificates use their own layout
    if (!certificate.getCertType().toUpperCase().equals("IMPLICIT/BIP-CATTP")) {
      if (!certificate.isUicc()) {
        if (!certificate.getStatus().equals(statusList.get(0).getKey())) {
          certificateFrame = (LinearLayout) mInflater.inflate(R.layout.normal_cert_disable_layout, null);
        } else {
          certificateFrame = (LinearLayout) mInflater.inflate(R.layout.normal_cert_enable_layout, null);
        }
      } else {
        //UICC certificates always use the enabled layout
        certificateFrame = (LinearLayout) mInflater.inflate(R.layout.normal_cert_enable_layout, null);
      }
    } else {
      certificateFrame = (LinearLayout) mInflater.inflate(R.layout.bip_cert_layout, null);
    }

    // Each of the three row layouts must have the label TextView as the first child of the first
    // child of its first child, or these casts fail.
    FrameLayout frame = (FrameLayout) certificateFrame.getChildAt(0);
    FrameLayout frame2 = (FrameLayout) frame.getChildAt(0);
    TextView certificateCommonName = (TextView) frame2.getChildAt(0);
    certificateCommonName.setText(iccid);
    certificateCommonName.setSelected(true);

    certificateFrame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opening a profile also needs a connection; offline it shows the same network-error
        // message as the add button.
        if (Utils.isConnected(getActivity())) {
          openCertificateProfile(certificate);
        } else {
          showError(getResourceString(R.string.fsToastNetworkError));
        }
      }
    });
    // The row is inflated and wired before this check, but it is attached only when a real CN was
    // found.
    if (iccid != null && !iccid.equals("UNKNOWN")) {
      certificateList.addView(certificateFrame);
    }
  }

  public final void addFilterChip(final CertStatus status) {
    LayoutInflater mInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Each chip is a small layout whose first child holds the status label.
    LinearLayout chipFrame = (LinearLayout) mInflater.inflate(R.layout.status_filter_chip_layout, null);
    TextView chipText = (TextView) chipFrame.getChildAt(0);
    chipText.setText(String.valueOf(status.getLabel(getActivity())));
    chipFrame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A chip click always collapses the filter and hides the toggle before changing the
        // status.
        filterExpanded = false;
        ScrollView labelParent = (ScrollView) statusFilterContainer.getParent();
        FrameLayout filterFrame = (FrameLayout) labelParent.getParent();
        filterFrame.setVisibility(View.GONE);
        //Hide filter toggle icon
        filterToggle.setVisibility(View.GONE);
        // The chip's status is found by exact key match to recover its index; if no key matches,
        // only the collapse happens.
        for (int i = 0; i < statusList.size(); i++) {
          if (statusList.get(i).getKey().equals(status.getKey())) {
            openStatusList(i, certificates);
            return;
          }
        }
      }
    });
    statusFilterContainer.addView(chipFrame);
  }

}
