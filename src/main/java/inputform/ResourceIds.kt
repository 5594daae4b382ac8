/*
 * Gathers the module's layout, view, string, drawable, color and style ids under grouped names, so
 * its code refers to ResourceIds rather than to the client's R directly. Every entry is a const
 * val copied from a final R field, so each one is a compile-time constant that can appear in when
 * branches and annotations. Some groups share a purpose: ViewTypes and layout both hold layouts,
 * ViewIds and id both hold view ids, string and StringIds both hold strings, and drawable,
 * DrawableIds and Drawables all hold drawables. The same short name may occur in two groups with
 * different resource types, such as LABEL as a layout and as a view id.
 */
package inputform

import vn.lansaria.tse.client.R

/** The QR-credential module's resources, under the names its code uses. */
object ResourceIds {
    /** Layouts; those of the issuance list rows are also the rows' view types. */
    object ViewTypes {
        /**
         * The first two entries are layouts for a whole credential view and for the code dialog,
         * kept next to the row layouts.
         */
        const val zalvitixView = R.layout.zalvitix_view
        const val dialogZalvitixCode = R.layout.dialog_zalvitix_code
        const val LINK = R.layout.zalvitix_link
        const val LABEL = R.layout.zalvitix_item_label
        /**
         * Each layout has its own resource id, so two of these row types never share a value when
         * they are used as view types.
         */
        const val GENERIC = R.layout.zalvitix_item_generic
        const val CONTACT = R.layout.zalvitix_item_contact
        const val SPACER = R.layout.zalvitix_item_spacer
        const val CHOICE = R.layout.zalvitix_item_choice
        const val FILE = R.layout.zalvitix_item_file
        const val TABLE = R.layout.zalvitix_item_table
        /**
         * A layout for a single entry of a dropdown list.
         */
        const val DROPDOWN_ITEM = R.layout.zalvitix_dropdown_item
    }

    /**
     * Named like R's own nested class, so references read as ResourceIds.layout.name.
     */
    object layout {
        const val view_file_entry = R.layout.view_file_entry
        const val zalvitix_issuance = R.layout.zalvitix_issuance
        const val zalvitix_image_view = R.layout.zalvitix_image_view
        const val zalvitix_claim = R.layout.zalvitix_claim
        const val zalvitix_add_element = R.layout.zalvitix_add_element
        const val fragment_history = R.layout.fragment_history
        const val zalvitix_home = R.layout.zalvitix_home
        const val zalvitix_relying_parties = R.layout.zalvitix_relying_parties
    }

    /**
     * Ids of the views inside the layouts above, found by the code that fills them.
     */
    object ViewIds {
        /**
         * R.id.LABEL is a view id and differs from ViewTypes.LABEL, which is a layout, even though
         * the two share a name.
         */
        const val LABEL = R.id.LABEL
        const val LINK_TEXT = R.id.LINK_TEXT
        const val REMOVE_LAYOUT = R.id.REMOVE_LAYOUT
        const val SPINNER = R.id.SPINNER
        const val TYPE_LABEL = R.id.TYPE_LABEL
        const val DATA = R.id.DATA
        const val certificateName = R.id.certificateName
        const val claimButton = R.id.claimButton
        const val close = R.id.close
        const val closeButton = R.id.closeButton
        const val expiredIcon = R.id.expiredIcon
        const val expiredText = R.id.expiredText
        const val expiryDate = R.id.expiryDate
        const val fileContainer = R.id.fileContainer
        const val headerImage = R.id.headerImage
        const val issueDate = R.id.issueDate
        const val keyValueContainer = R.id.keyValueContainer
        const val qrContainer = R.id.qrContainer
        const val qrImage = R.id.qrImage
        const val relyingPartyLogo = R.id.relyingPartyLogo
        const val relyingPartyUrl = R.id.relyingPartyUrl
        const val scrollView = R.id.scrollView
        const val tan = R.id.tan
        const val tanLayout = R.id.tanLayout
        const val tanText = R.id.tanText
        const val title = R.id.title
        const val verify = R.id.verify
        const val verifyButton = R.id.verifyButton
        const val titleEdit = R.id.titleEdit
        const val cancelButton = R.id.cancelButton
        const val addButton = R.id.addButton
        const val submitButton = R.id.submitButton
        const val recyclerView = R.id.recyclerView
        const val titleText = R.id.titleText
        const val progressLayout = R.id.progressLayout
        const val pictureView = R.id.pictureView
        const val firstField = R.id.firstField
        const val secondField = R.id.secondField
        const val thirdField = R.id.thirdField
        const val fourthField = R.id.fourthField
        const val addFile = R.id.addFile
        const val tableRecycler = R.id.tableRecycler
        const val fileName = R.id.fileName
        const val uploadButton = R.id.uploadButton
        const val claimName = R.id.claimName
        const val tanInput = R.id.tanInput
        const val pickFile = R.id.pickFile
        const val elementType = R.id.elementType
        const val elementLabel = R.id.elementLabel
        const val elementValue = R.id.elementValue
        const val pages = R.id.pages
        const val noHistory = R.id.noHistory
        const val scannerView = R.id.scannerView
        const val scanStatus = R.id.scanStatus
        const val tabScan = R.id.tabScan
        const val tabHistory = R.id.tabHistory
        const val tabWallet = R.id.tabWallet
        const val tabSettings = R.id.tabSettings
        const val tabIssue = R.id.tabIssue
        const val pageContainer = R.id.pageContainer
        const val searchField = R.id.searchField
        const val syncButton = R.id.syncButton
    }

    /**
     * More view ids, grouped like R's own nested id class.
     */
    object id {
        const val PHOTO = R.id.PHOTO
        const val SAVE = R.id.SAVE
        const val tv_file_name = R.id.tv_file_name
        const val iv_file_icon = R.id.iv_file_icon
        const val tv_file_description = R.id.tv_file_description
        const val tv_file_date = R.id.tv_file_date
    }

    /**
     * A string resource id for the message used when a code is not valid.
     */
    object StringIds {
        const val invalidZalvitixMessage = R.string.invalidZalvitixMessage
    }

    /**
     * The string ids behind the messages and labels the module shows.
     */
    object string {
        const val ERROR = R.string.ERROR
        const val FILE_EXISTS = R.string.FILE_EXISTS
        const val SAVED = R.string.SAVED
        const val CLAIMED = R.string.CLAIMED
        const val PICK_FILE = R.string.PICK_FILE
        const val MISSING_VALUE = R.string.MISSING_VALUE
        const val DELETE = R.string.DELETE
        const val NO_WALLET_ITEMS = R.string.NO_WALLET_ITEMS
        const val SYNCING = R.string.SYNCING
        const val SCAN_HINT = R.string.SCAN_HINT
        const val SYNC_FAILED = R.string.SYNC_FAILED
        const val SCAN_FAILED = R.string.SCAN_FAILED
    }

    /**
     * expired exists both as a drawable here and as a color in ColorIds. The two are separate
     * resources with separate ids.
     */
    object DrawableIds {
        const val expired = R.drawable.expired
    }

    /**
     * Named like R's own nested drawable class.
     */
    object drawable {
        const val DIVIDER = R.drawable.divider
        const val ic_pdf = R.drawable.ic_pdf
    }

    object Drawables {
        /**
         * The same value as drawable.DIVIDER, so either name refers to the same divider drawable.
         */
        const val DIVIDER = drawable.DIVIDER
    }

    /**
     * Color resource ids, looked up through the resources to give a color value.
     */
    object ColorIds {
        const val expired = R.color.expired
    }

    object StyleIds {
        /**
         * The style for the module's dialogs.
         */
        const val zalvitixDialog = R.style.zalvitixDialog
    }
}
