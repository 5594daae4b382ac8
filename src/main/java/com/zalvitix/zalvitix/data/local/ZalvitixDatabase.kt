/*
 * Keeps the module's four SQLite tables and gives one DAO per area: history, wallet and relying
 * parties. The kid table is written through the relying-party DAO. Reads go through one shared
 * query helper, and writes go through one helper that runs the SQL and then invalidates every live
 * paging source of the changed table. That is how paged lists refresh after an insert or delete.
 * Credential objects are stored as Java-serialized blobs and read back the same way. One helper
 * per application context is shared through getInstance.
 */
package com.zalvitix.zalvitix.data.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zalvitix.zalvitix.data.local.history.QrCodeHistory
import com.zalvitix.zalvitix.data.local.wallet.QrCodeWallet
import com.zalvitix.zalvitix.model.ZalvitixInfo
import database.RelyingPartyEntity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The module's SQLite store: scan history, wallet, relying parties and the kids of the trust list
 * (kept apart from the parties, so a kid without a fetched certificate is not a party).
 */
class ZalvitixDatabase private constructor(private val app: Context) :
    SQLiteOpenHelper(app, "zalvitix.db", null, 1) {

    /**
     * History and wallet rows store the ZalvitixInfo as a serialized BLOB. The kid table uses the
     * kid itself as its key, so each kid appears at most once.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, result BLOB NOT NULL, createdAt INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE wallet (id INTEGER PRIMARY KEY AUTOINCREMENT, qrCode BLOB NOT NULL, encryptedData TEXT NOT NULL, createdAt INTEGER NOT NULL, tan TEXT NOT NULL)")
        db.execSQL("CREATE TABLE relying_party (id INTEGER PRIMARY KEY AUTOINCREMENT, kid TEXT NOT NULL, name TEXT NOT NULL, serviceProvider TEXT NOT NULL, url TEXT NOT NULL, key TEXT NOT NULL, logo TEXT NOT NULL, updatedAt INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE kid (kid TEXT PRIMARY KEY, updatedAt INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * Holds the paging sources still in use. It is a copy-on-write list so that sources can add or
     * remove themselves while changed() is iterating over it.
     */
    private val sources = CopyOnWriteArrayList<TableSource<*>>()

    /** Pages of a table, invalidated whenever that table changes. */
    private inner class TableSource<T : Any>(val table: String, val load: (limit: Int, offset: Int) -> List<T>) :
        PagingSource<Int, T>() {
        // Each source registers itself on creation and removes itself once invalidated. The list
        // therefore only holds sources that a write can still refresh.
        init {
            sources += this
            registerInvalidatedCallback { sources -= this }
        }

        // The key is a row offset. With loadSize 20 and key 40, rows 40–59 are read: the previous
        // key is 20 and, if 20 rows came back, the next key is 60. A short page ends the list. The
        // first page (offset 0) has no previous key.
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
            val offset = params.key ?: 0
            val items = load(params.loadSize, offset)
            return LoadResult.Page(items, if (offset == 0) null else maxOf(0, offset - params.loadSize),
                if (items.size < params.loadSize) null else offset + items.size)
        }

        // A refresh always starts again from offset 0 rather than near the last position.
        override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
    }

    /**
     * Invalidating makes Paging ask the DAO for a new source, which re-reads the table.
     */
    private fun changed(table: String) = sources.filter { it.table == table }.forEach { it.invalidate() }

    /**
     * Arguments are bound as strings. Rows are mapped until the cursor runs out, and the cursor is
     * closed even if a mapper throws.
     */
    private fun <T> query(sql: String, vararg args: String, row: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery(sql, args).use { c -> generateSequence { if (c.moveToNext()) row(c) else null }.toList() }

    /**
     * The block's Long result is returned as given: a row id for inserts, a row count for deletes.
     * Listeners of the table are invalidated after the block, even if nothing changed.
     */
    private fun write(table: String, block: SQLiteDatabase.() -> Long): Long =
        writableDatabase.block().also { changed(table) }

    inner class HistoryDao {
        /**
         * The column indexes follow the SELECT order: 0 id, 1 result, 2 createdAt.
         */
        private fun read(c: Cursor) = QrCodeHistory(c.getBlob(1).toInfo(), c.getLong(2), c.getLong(0))
        fun getAll() = query("SELECT id, result, createdAt FROM history ORDER BY createdAt DESC", row = this::read)
        fun getPage(page: Int, size: Int) =
            query("SELECT id, result, createdAt FROM history ORDER BY createdAt DESC LIMIT ? OFFSET ?", "$size", "${page * size}", row = this::read)
        fun pagingSource(): PagingSource<Int, QrCodeHistory> = TableSource("history") { limit, offset ->
            query("SELECT id, result, createdAt FROM history ORDER BY createdAt DESC LIMIT ? OFFSET ?", "$limit", "$offset", row = this::read)
        }
        fun insert(history: QrCodeHistory) = write("history") {
            // The id is not written, so SQLite assigns a new one. The returned row id is -1 if the
            // insert fails.
            insert("history", null, ContentValues().apply { put("result", history.result.toBytes()); put("createdAt", history.createdAt) })
        }
        /**
         * Deletes by id alone. The count of removed rows (0 or 1) is returned as an Int.
         */
        fun delete(history: QrCodeHistory) = write("history") { delete("history", "id = ?", arrayOf("${history.id}")).toLong() }.toInt()
        fun deleteAll() = write("history") { delete("history", null, null).toLong() }.toInt()
    }

    inner class WalletDao {
        /**
         * This string already ends in ORDER BY, so the other queries can only append LIMIT/OFFSET
         * to it, not a WHERE clause.
         */
        private val columns = "SELECT id, qrCode, encryptedData, createdAt, tan FROM wallet ORDER BY createdAt DESC"
        /**
         * Column order: 0 id, 1 qrCode, 2 encryptedData, 3 createdAt, 4 tan.
         */
        private fun read(c: Cursor) = QrCodeWallet(c.getBlob(1).toInfo(), c.getString(2), c.getLong(3), c.getString(4), c.getLong(0))
        suspend fun getAll() = query(columns, row = this::read)
        fun getPage(page: Int, size: Int) = query("$columns LIMIT ? OFFSET ?", "$size", "${page * size}", row = this::read)
        fun pagingSource(): PagingSource<Int, QrCodeWallet> =
            TableSource("wallet") { limit, offset -> query("$columns LIMIT ? OFFSET ?", "$limit", "$offset", row = this::read) }
        fun insert(wallet: QrCodeWallet) = write("wallet") {
            insert("wallet", null, ContentValues().apply {
                put("qrCode", wallet.qrCode.toBytes()); put("encryptedData", wallet.encryptedData)
                put("createdAt", wallet.createdAt); put("tan", wallet.tan)
            })
        }
        suspend fun delete(wallet: QrCodeWallet) = write("wallet") { delete("wallet", "id = ?", arrayOf("${wallet.id}")).toLong() }.toInt()
    }

    inner class RelyingPartyDao {
        /**
         * The row id is not selected, so the entities read back carry no database id.
         */
        private val columns = "SELECT kid, name, serviceProvider, url, key, logo, updatedAt FROM relying_party"
        private fun read(c: Cursor) = RelyingPartyEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getLong(6))
        fun getAllRelyingParties() = query("$columns ORDER BY name", row = this::read)
        /**
         * The table has no unique kid column, so one kid can return several rows.
         */
        fun getPartiesByKid(kid: String) = query("$columns WHERE kid = ?", kid, row = this::read)
        /**
         * The name is matched as a substring: "ab" becomes the pattern %ab%.
         */
        fun getByName(name: String): PagingSource<Int, RelyingPartyEntity> = TableSource("relying_party") { limit, offset ->
            query("$columns WHERE name LIKE ? ORDER BY name LIMIT ? OFFSET ?", "%$name%", "$limit", "$offset", row = this::read)
        }
        /**
         * MAX always yields one row, so the fallback 0 applies only if no row comes back at all.
         */
        fun getLatestUpdate(): Long = query("SELECT MAX(updatedAt) FROM relying_party") { it.getLong(0) }.firstOrNull() ?: 0
        /**
         * This is a plain insert, so storing the same kid again adds a second row rather than
         * replacing the first.
         */
        fun insertParties(party: RelyingPartyEntity) = write("relying_party") {
            insert("relying_party", null, ContentValues().apply {
                put("kid", party.kid); put("name", party.name); put("serviceProvider", party.serviceProvider)
                put("url", party.url); put("key", party.key); put("logo", party.logo); put("updatedAt", party.updatedAt)
            })
        }
        /**
         * Each kid is a separate write, so a list of n kids invalidates kid-table listeners n
         * times.
         */
        fun insertKids(kids: List<String>) = kids.forEach { kid ->
            write("kid") {
                // On a repeated kid, the old row is replaced and its updatedAt becomes the current
                // time.
                insertWithOnConflict("kid", null, ContentValues().apply { put("kid", kid); put("updatedAt", System.currentTimeMillis()) },
                    SQLiteDatabase.CONFLICT_REPLACE)
            }
        }
    }

    /**
     * Each call returns a new DAO object bound to this helper. The DAOs hold no state of their
     * own.
     */
    fun historyDao() = HistoryDao()
    fun walletDao() = WalletDao()
    fun qrCodeWalletDao() = walletDao()
    fun relyingPartyDao() = RelyingPartyDao()

    companion object {
        @Volatile
        private var instance: ZalvitixDatabase? = null

        // A cached helper is reused only when it was made for the same application context.
        // Otherwise a new one replaces it in the cache. The lock keeps two callers from creating
        // helpers at the same time.
        fun getInstance(context: Context): ZalvitixDatabase = synchronized(this) {
            instance?.takeIf { it.app === context.applicationContext }
                ?: ZalvitixDatabase(context.applicationContext).also { instance = it }
        }

        // ZalvitixInfo and the classes it holds must stay Serializable for this to work.
        private fun ZalvitixInfo.toBytes(): ByteArray =
            ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(this) } }.toByteArray()

        // The blob must hold a serialized ZalvitixInfo; any other object fails the cast.
        private fun ByteArray.toInfo() = ObjectInputStream(ByteArrayInputStream(this)).use { it.readObject() as ZalvitixInfo }
    }
}
