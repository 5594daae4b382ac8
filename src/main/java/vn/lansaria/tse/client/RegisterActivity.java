/*
 * Entry screen for registration: it picks which header, logo and buttons to show from feature
 * flags and the launch intent, and offers a biometric path, a pre-login path and a language
 * switcher. onCreate wires every listener; a language choice goes through changeLanguage or
 * changeLanguageOnStart, which save the choice, re-init Zalvitix and relaunch this screen with a
 * "language" extra. One of two language UIs is built, depending on the OTP and face flags: an
 * expandable list filled by addLanguageView, or two fixed options. The static helpers let the
 * anonymous listeners reach instance members, and a pre-login result can rewire the back button.
 */
package vn.lansaria.tse.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvitix.zalvitix.Zalvitix;
import com.zalvitix.zalvitix.utils.ZalvitixLocale;

import java.util.ArrayList;
import java.util.List;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.countrypicker.CountryInfo;
import app.storage.ActivationData;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources.ColorIds;
import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.StringIds;
import vn.lansaria.tse.client.AppResources.ViewIds;
import vn.lansaria.tse.client.register.BiometricRegisterPolicyActivity;
import vn.lansaria.tse.client.register.withoutid.RegisterViaPhoneOrEmail2Acvitity;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.database.SettingData;

public class RegisterActivity extends ActivateModuleActivity {

    public static String BROWSER_PACKAGE = "com.android.chrome";
    /**
     * Request code for the pre-login screen; onActivityResult only acts on results carrying this
     * code.
     */
    public static final int REQUEST_PRE_LOGIN = 1001;

    public boolean pending = false;
    /**
     * Shared by all instances: when true the biometric button opens phone or email registration,
     * when false it opens the biometric policy screen.
     */
    public static boolean useBiometricFlow = false;
    public static boolean isVneidRegistration = false;

    public LinearLayout languageList;
    public TextView languageToggle;
    /**
     * Read and flipped by both the current-language row and the toggle, so the two listeners stay
     * in step.
     */
    public boolean languageExpanded = false;
    /**
     * Order matters: index 0 is English and index 1 the second language, because the fixed options
     * call changeLanguageOnStart(0) and changeLanguageOnStart(1).
     */
    public final List<CountryInfo> languages = new ArrayList<>();
    public RelativeLayout layout;
    public Button backButton;
    public FrameLayout englishOption, vietnameseOption;
    public TextView englishCheck, vietnameseCheck;
    public ImageView logo;

    public static void startPhoneRegister(RegisterActivity activity) {
        activity.openRegisterViaPhoneOrEmail();
    }

    public static void startBiometricRegister(RegisterActivity activity) {
        activity.openBiometricRegister();
    }

    public static boolean isLanguageExpanded(RegisterActivity activity) {
        return activity.languageExpanded;
    }

    public static boolean setLanguageExpanded(RegisterActivity activity, boolean value) {
        activity.languageExpanded = value;
        return value;
    }

    public static TextView getLanguageToggle(RegisterActivity activity) {
        return activity.languageToggle;
    }

    public static void changeLanguageFromList(RegisterActivity activity, int index) {
        activity.changeLanguage(index);
    }

    public static void startSecuritySettings(RegisterActivity activity) {
        activity.openSecuritySettings();
    }

    public static final int MAX_PRINT_LENGTH = 4000;

    // Prints the message in chunks of at most MAX_PRINT_LENGTH characters
    public static void printLong(String message) {
        if (message.length() > MAX_PRINT_LENGTH) {
            // The bound is the chunk count rounded up: for 9000 characters it is (9000 + 3999) /
            // 4000 = 2 (integer division), hmm, actually 12999 / 4000 = 3, printing 0–4000,
            // 4000–8000 and 8000–9000.
            for (int i = 0; i < (message.length() + MAX_PRINT_LENGTH - 1) / MAX_PRINT_LENGTH; i++) {
                int start = i * MAX_PRINT_LENGTH;
                int end = Math.min(message.length(), (i + 1) * MAX_PRINT_LENGTH);
                System.out.println(message.substring(start, end));
            }
        } else {
            System.out.println(message);
        }
    }

    /**
     * The index must be valid for languages. This does nothing when that entry is already the
     * active language. Otherwise it stores the choice, re-inits Zalvitix and restarts this screen so
     * every text is rebuilt.
     */
    public final void changeLanguage(int index) {
        CountryInfo info = languages.get(index);
        if (info.getName().equals(this.language)) {
            return;
        }
        SettingData.updateLanguage(this.getActivityContext(), info.getName());
        // Only "vi" selects the Vietnamese Zalvitix locale; every other code falls back to English.
        switch (AwsRequest.getLocaleCode(this.getActivityContext())) {
            case "vi":
                Zalvitix.INSTANCE.init(ZalvitixLocale.VI);
                break;
            default:
                Zalvitix.INSTANCE.init(ZalvitixLocale.EN);
                break;
        }
        // Reusing the current intent keeps its other extras, such as recover_account, so the
        // relaunched screen keeps the same mode and only the language extra changes.
        Intent intent = this.getIntent();
        intent.putExtra("language", info.getName());
        // Finishing before starting means the old instance is not left under the new one in the
        // back stack.
        this.finish();

        this.startActivity(intent);
    }

    /**
     * Requires languages to be filled and languageList looked up first; onCreate calls it once per
     * entry in index order.
     */
    public final void addLanguageView(int index) {
        LayoutInflater inflater = (LayoutInflater) this.getActivityContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the item's root layout parameters from the XML are not
        // applied until addView gives it defaults.
        LinearLayout languageItem = (LinearLayout) inflater.inflate(LayoutIds.languageItem, null);
        ImageView flag = languageItem.findViewById(ViewIds.languageItemFlag);
        TextView text = languageItem.findViewById(ViewIds.languageItemName);

        flag.setImageResource(languages.get(index).getFlagResourceId(this.getActivityContext()));
        text.setText(languages.get(index).getDialCode());

        // The listener captures index, so each row switches to its own entry through
        // changeLanguage.
        languageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterActivity.changeLanguageFromList(RegisterActivity.this, index);
            }
        });

        languageList.addView(languageItem);
    }

    public final void openPreLogin() {
        Intent intent = new Intent(RegisterActivity.this.getActivityContext(), PreLoginActivity.class);
        intent.putExtra("language", RegisterActivity.super.language);
        Intent oldIntent = this.getIntent();
        // The recovery mode of this screen is passed on as an explicit true or false, so the
        // pre-login screen never sees the extra missing.
        if (oldIntent.getBooleanExtra("recover_account", false)) {
            intent.putExtra("recover_account", true);
        } else {
            intent.putExtra("recover_account", false);
        }

        // Started for a result so that onActivityResult can read remove_back when the pre-login
        // screen returns.
        startActivityForResult(intent, REQUEST_PRE_LOGIN);
    }

    public final void doNothing() {

    }

    public final void openBiometricRegister() {
        Intent intent = new Intent(this.getApplicationContext(), BiometricRegisterPolicyActivity.class);
        // Forwards the language extra this screen was launched with, which is null if it was
        // absent; request code 1 is not handled in onActivityResult.
        intent.putExtra("language", this.getIntent().getStringExtra("language"));
        startActivityForResult(intent, 1);
    }

    public final void openSecuritySettings() {
        Intent intent = new Intent(RegisterActivity.this, SecuritySettingsActivity.class);
        RegisterActivity.this.startActivity(intent);
    }

    public final void openRegisterViaPhoneOrEmail() {
        Intent in = new Intent(this.getApplicationContext(), RegisterViaPhoneOrEmail2Acvitity.class);
        this.startActivity(in);
    }

    /**
     * Used by the two fixed language options and by the simulated click in onCreate. The early
     * return when the entry already matches the current language is what stops that startup click
     * from relaunching the screen again and again.
     */
    public final void changeLanguageOnStart(int index) {
        CountryInfo info = languages.get(index);
        if (info.getName().equals(this.language)) {
            return;
        }
        SettingData.updateLanguage(this.getActivityContext(), info.getName());
        switch (AwsRequest.getLocaleCode(this.getActivityContext())) {
            case "vi":
                Zalvitix.INSTANCE.init(ZalvitixLocale.VI);
                break;
            default:
                Zalvitix.INSTANCE.init(ZalvitixLocale.EN);
                break;
        }
        Intent intent = this.getIntent();
        intent.putExtra("language", info.getName());
        this.finish();

        this.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pre-login result with remove_back set changes anything: the back button then
        // opens security settings and closes this screen instead of its earlier action.
        if (requestCode == REQUEST_PRE_LOGIN) {
            if (data != null) {
                if (data.getBooleanExtra("remove_back", false)) {
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startSecuritySettings(RegisterActivity.this);
                            RegisterActivity.this.finish();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RegisterActivity.this.logger = new TseLogger("RegisterActivity");
        super.onCreate(savedInstanceState);
        RegisterActivity.this.setContentView(LayoutIds.activityRegister);
        // Runs after setContentView because it looks up views in the inflated layout.
        this.applyLocalizedText();
        layout = this.findViewById(ViewIds.registerContainer);
        layout.setVisibility(View.VISIBLE);
        if (FeatureFlags.getSmsRequired()) {
            logo = this.findViewById(ViewIds.logoVariant);
        } else {
            logo = this.findViewById(ViewIds.logoDefault);
        }
        logo.setVisibility(View.VISIBLE);
        Button bioRegister = this.findViewById(ViewIds.biometricRegisterButton);
        Button registerViaPhone = this.findViewById(ViewIds.preLoginButton);
        // With an active session the main header, logo and title are hidden and the alternate
        // header shown; otherwise the reverse.
        if (FeatureFlags.isSessionActive()) {
            findViewById(ViewIds.registerHeader).setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            findViewById(ViewIds.alternateHeader).setVisibility(View.VISIBLE);
            findViewById(ViewIds.registerTitle).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.registerHeader).setVisibility(View.VISIBLE);
            logo.setVisibility(View.VISIBLE);
            findViewById(ViewIds.alternateHeader).setVisibility(View.GONE);
            findViewById(ViewIds.registerTitle).setVisibility(View.VISIBLE);
        }
        backButton = this.findViewById(ViewIds.backButton);

        bioRegister.setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (useBiometricFlow) {
                    startPhoneRegister(RegisterActivity.this);
                } else {
                    startBiometricRegister(RegisterActivity.this);
                }
            }
        });

        // The biometric button's container is changed in three later places and each of them only
        // hides it, so it stays visible only when this flag is set, the screen is not in recovery
        // mode and the stored activation flag is present and not "1".
        if (FeatureFlags.isFullyVerifiedFlag()) {
            ((FrameLayout) bioRegister.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((FrameLayout) bioRegister.getParent()).setVisibility(View.GONE);
        }

        registerViaPhone.setOnClickListener(v -> {
            openPreLogin();
        });
        // In recovery mode the back button is shown and simply closes this screen, and the
        // biometric option is hidden.
        if (getIntent().getBooleanExtra("recover_account", false)) {
            backButton.setVisibility(View.VISIBLE);
            ((FrameLayout) bioRegister.getParent()).setVisibility(View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity.this.finish();
                }
            });
        }
        try {
            String flag = ActivationData.getFlag(this.getActivityContext());
            // A missing activation flag is handled like "1", which hides the biometric option.
            if (flag == null) flag = "1";
            if (flag.equals("1")) {
                ((FrameLayout) bioRegister.getParent()).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // If reading the flag throws, only the message is logged and the container keeps the
            // visibility set above.
            logger.error(e.getMessage());
        }
        // With OTP or face required, the fixed options are hidden and the expandable list is built
        // instead; otherwise the two fixed options are used.
        if ((FeatureFlags.getOtpRequired() || FeatureFlags.getFaceRequired())) {
            languages.add(new CountryInfo("en", "gb", "English"));
            languages.add(new CountryInfo("vi", "la", "ພາສາລາວ"));
            findViewById(ViewIds.languageOptions).setVisibility(View.GONE);
            findViewById(ViewIds.languageSelector).setVisibility(View.VISIBLE);
            findViewById(ViewIds.languageSelectorTitle).setVisibility(View.VISIBLE);
            languageList = RegisterActivity.this.findViewById(ViewIds.languageList);
            languageToggle = RegisterActivity.this.findViewById(ViewIds.languageToggle);
            ImageView currentFlag = findViewById(ViewIds.currentLanguageFlag);
            TextView langText = findViewById(ViewIds.currentLanguageName);
            // Relies on the layout nesting languageList in a ScrollView that sits inside a
            // FrameLayout; that outer frame is what gets shown and hidden.
            FrameLayout langScrollView = (FrameLayout) ((ScrollView) languageList.getParent()).getParent();
            for (int i = 0; i < languages.size(); i++) {
                addLanguageView(i);
                // The header shows the flag and text of the entry whose name matches the current
                // language, ignoring case; if none matches, the layout's defaults stay.
                if (languages.get(i).getName().equalsIgnoreCase(this.language)) {
                    currentFlag.setImageResource(languages.get(i).getFlagResourceId(this.getActivityContext()));
                    langText.setText(languages.get(i).getDialCode());
                }
            }
            ((LinearLayout) currentFlag.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (RegisterActivity.isLanguageExpanded(RegisterActivity.this)) {
                        RegisterActivity.setLanguageExpanded(RegisterActivity.this, false);
                        RegisterActivity.getLanguageToggle(RegisterActivity.this).setVisibility(View.GONE);
                        langScrollView.setVisibility(View.GONE);
                    } else {
                        RegisterActivity.setLanguageExpanded(RegisterActivity.this, true);
                        RegisterActivity.getLanguageToggle(RegisterActivity.this).setVisibility(View.VISIBLE);
                        langScrollView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Same toggle as the current-language row: it flips languageExpanded and shows or
            // hides the toggle and the list together.
            languageToggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (RegisterActivity.isLanguageExpanded(RegisterActivity.this)) {
                        RegisterActivity.setLanguageExpanded(RegisterActivity.this, false);
                        RegisterActivity.getLanguageToggle(RegisterActivity.this).setVisibility(View.GONE);
                        langScrollView.setVisibility(View.GONE);
                    } else {
                        RegisterActivity.setLanguageExpanded(RegisterActivity.this, true);
                        RegisterActivity.getLanguageToggle(RegisterActivity.this).setVisibility(View.VISIBLE);
                        langScrollView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The list starts collapsed, matching languageExpanded being false.
            languageToggle.setVisibility(View.GONE);
            langScrollView.setVisibility(View.GONE);
        } else {
            languages.add(new CountryInfo("en", "gb", "English"));
            languages.add(new CountryInfo("vi", "vn", "Tiếng Việt"));
            findViewById(ViewIds.languageOptions).setVisibility(View.VISIBLE);
            findViewById(ViewIds.languageSelector).setVisibility(View.GONE);
            findViewById(ViewIds.languageSelectorTitle).setVisibility(View.GONE);

            englishOption = findViewById(ViewIds.englishOption);
            vietnameseOption = findViewById(ViewIds.vietnameseOption);
            englishCheck = findViewById(ViewIds.englishCheck);
            vietnameseCheck = findViewById(ViewIds.vietnameseCheck);
            englishOption.setOnClickListener(v -> {
                changeLanguageOnStart(0);
            });

            vietnameseOption.setOnClickListener(v -> {
                changeLanguageOnStart(1);
            });
            // Only "vi" and "en" set the check marks; any other language leaves both as the layout
            // defines them.
            switch (this.language) {
                case "vi":
                    englishCheck.setVisibility(View.GONE);
                    vietnameseCheck.setVisibility(View.VISIBLE);
                    break;
                case "en":
                    englishCheck.setVisibility(View.VISIBLE);
                    vietnameseCheck.setVisibility(View.GONE);
                    break;
            }
            // Simulates a click on the option for the stored setting, where anything but "en"
            // picks the second option. If the stored choice differs from the language this screen
            // was launched with, changeLanguageOnStart saves it and relaunches; on the relaunch
            // the names match and it returns early.
            switch (SettingData.getLanguage(this.getActivityContext())) {
                case "en":
                    englishOption.performClick();
                    break;
                default:
                    vietnameseOption.performClick();
                    break;
            }

        }

    }

    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();
        setLocalizedText(ViewIds.registerTitle, StringIds.registerTitleText);
        setLocalizedText(ViewIds.biometricRegisterButton, StringIds.biometricRegisterText);
        setLocalizedText(ViewIds.preLoginButton, StringIds.preLoginText);
        // In the OTP or face mode the fixed-option labels are hidden, so a banner image is set
        // instead of their texts.
        if ((FeatureFlags.getOtpRequired() || FeatureFlags.getFaceRequired())) {
            ImageView image = findViewById(ViewIds.registerBannerImage);
            image.setImageResource(ColorIds.registerBanner);
        } else {
            setLocalizedText(ViewIds.languageOptionsTitle, StringIds.languageOptionsTitleText);
            setLocalizedText(ViewIds.firstLanguageLabel, StringIds.firstLanguageText);
            setLocalizedText(ViewIds.secondLanguageLabel, StringIds.secondLanguageText);
        }
    }
}
