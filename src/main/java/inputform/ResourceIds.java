package inputform;

import vn.lansaria.tse.client.R;

/** The QR-credential module's resources, under the names its code uses. */
public final class ResourceIds {
    /** Layouts; those of the issuance list rows are also the rows' view types. */
    public static final class ViewTypes {
        public static final int zalvitixView = R.layout.zalvitix_view, dialogZalvitixCode = R.layout.dialog_zalvitix_code,
                LINK = R.layout.zalvitix_link, LABEL = R.layout.zalvitix_item_label, GENERIC = R.layout.zalvitix_item_generic,
                CONTACT = R.layout.zalvitix_item_contact, SPACER = R.layout.zalvitix_item_spacer,
                CHOICE = R.layout.zalvitix_item_choice, FILE = R.layout.zalvitix_item_file, TABLE = R.layout.zalvitix_item_table,
                DROPDOWN_ITEM = R.layout.zalvitix_dropdown_item;
    }

    public static final class layout {
        public static final int view_file_entry = R.layout.view_file_entry, zalvitix_issuance = R.layout.zalvitix_issuance,
                zalvitix_image_view = R.layout.zalvitix_image_view, zalvitix_claim = R.layout.zalvitix_claim,
                zalvitix_add_element = R.layout.zalvitix_add_element, fragment_history = R.layout.fragment_history,
                zalvitix_home = R.layout.zalvitix_home, zalvitix_relying_parties = R.layout.zalvitix_relying_parties;
    }

    public static final class ViewIds {
        public static final int LABEL = R.id.LABEL, LINK_TEXT = R.id.LINK_TEXT, REMOVE_LAYOUT = R.id.REMOVE_LAYOUT,
                SPINNER = R.id.SPINNER, TYPE_LABEL = R.id.TYPE_LABEL, DATA = R.id.DATA,
                certificateName = R.id.certificateName, claimButton = R.id.claimButton, close = R.id.close,
                closeButton = R.id.closeButton, expiredIcon = R.id.expiredIcon, expiredText = R.id.expiredText,
                expiryDate = R.id.expiryDate, fileContainer = R.id.fileContainer, headerImage = R.id.headerImage,
                issueDate = R.id.issueDate, keyValueContainer = R.id.keyValueContainer, qrContainer = R.id.qrContainer,
                qrImage = R.id.qrImage, relyingPartyLogo = R.id.relyingPartyLogo, relyingPartyUrl = R.id.relyingPartyUrl,
                scrollView = R.id.scrollView, tan = R.id.tan, tanLayout = R.id.tanLayout, tanText = R.id.tanText,
                title = R.id.title, verify = R.id.verify, verifyButton = R.id.verifyButton, titleEdit = R.id.titleEdit,
                cancelButton = R.id.cancelButton, addButton = R.id.addButton, submitButton = R.id.submitButton,
                recyclerView = R.id.recyclerView, titleText = R.id.titleText, progressLayout = R.id.progressLayout,
                pictureView = R.id.pictureView, firstField = R.id.firstField, secondField = R.id.secondField,
                thirdField = R.id.thirdField, fourthField = R.id.fourthField, addFile = R.id.addFile,
                tableRecycler = R.id.tableRecycler, fileName = R.id.fileName, uploadButton = R.id.uploadButton,
                claimName = R.id.claimName, tanInput = R.id.tanInput, pickFile = R.id.pickFile,
                elementType = R.id.elementType, elementLabel = R.id.elementLabel, elementValue = R.id.elementValue,
                pages = R.id.pages, noHistory = R.id.noHistory, scannerView = R.id.scannerView, scanStatus = R.id.scanStatus,
                tabScan = R.id.tabScan, tabHistory = R.id.tabHistory, tabWallet = R.id.tabWallet,
                tabSettings = R.id.tabSettings, tabIssue = R.id.tabIssue, pageContainer = R.id.pageContainer,
                searchField = R.id.searchField, syncButton = R.id.syncButton;
    }

    public static final class id {
        public static final int PHOTO = R.id.PHOTO, SAVE = R.id.SAVE, tv_file_name = R.id.tv_file_name,
                iv_file_icon = R.id.iv_file_icon, tv_file_description = R.id.tv_file_description,
                tv_file_date = R.id.tv_file_date;
    }

    public static final class StringIds {
        public static final int invalidZalvitixMessage = R.string.invalidZalvitixMessage;
    }

    public static final class string {
        public static final int ERROR = R.string.ERROR, FILE_EXISTS = R.string.FILE_EXISTS, SAVED = R.string.SAVED,
                CLAIMED = R.string.CLAIMED, PICK_FILE = R.string.PICK_FILE, MISSING_VALUE = R.string.MISSING_VALUE,
                DELETE = R.string.DELETE, NO_WALLET_ITEMS = R.string.NO_WALLET_ITEMS, SYNCING = R.string.SYNCING,
                SCAN_HINT = R.string.SCAN_HINT, SYNC_FAILED = R.string.SYNC_FAILED, SCAN_FAILED = R.string.SCAN_FAILED;
    }

    public static final class DrawableIds {
        public static final int expired = R.drawable.expired;
    }

    public static final class drawable {
        public static final int DIVIDER = R.drawable.divider, ic_pdf = R.drawable.ic_pdf;
    }

    public static final class Drawables {
        public static final int DIVIDER = drawable.DIVIDER;
    }

    public static final class ColorIds {
        public static final int expired = R.color.expired;
    }

    public static final class StyleIds {
        public static final int zalvitixDialog = R.style.zalvitixDialog;
    }
}
