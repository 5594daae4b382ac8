/*
 * Plain holders for parsed credential content: subclasses of ModelBase are the entries a screen
 * lays out, while the other classes carry parts of entries or the input to signing and checking.
 */
package link

import java.security.KeyPair

open class ModelBase

internal class KeyValueModel(val key: String, val value: String) : ModelBase()

internal class TextListData(val texts: List<String>, val popup: String)

internal class ImageTokenModel(val key: String, val contents: List<String>, val token: String) : ModelBase()

class FileUploadConfig(
    val keyValue: String,
    val fileField: String,
    val fileTokenValue: String,
    val fileTypeValue: String,
    val shareMode: Int
)

internal class FileListModel(val filesValue: List<FileUploadConfig>) : ModelBase()

/**
 * The payload of a COSE_Sign1 message and its key id (header label 4), if any.
 */
internal class CoseData(val cborValue: ByteArray, val kidValue: ByteArray?)

/**
 * A key pair together with the name of the algorithm it is used with.
 */
internal class AlgorithmKeyPair(val algorithmValue: String, val keyPairValue: KeyPair)
