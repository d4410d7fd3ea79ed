/*
 * Stores one import of the town data in three SQLite tables and reads it back for the dashboard.
 * replaceAll writes, swapping the whole content at once. ItemDao counts new items and SectionDao
 * rebuilds each section with its controls, both through the helper's readable database.
 */
package cz.jalmevel.cityguide.preparator

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cz.jalmevel.cityguide.model.ControlPojo
import cz.jalmevel.cityguide.model.SectionPojo

/** The imported town data: sections, their controls, items. */
class CityguideDatabase(context: Context) : SQLiteOpenHelper(context, "cityguide.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE section (guid INTEGER PRIMARY KEY, title TEXT, iconUrl TEXT, iconId INTEGER)")
        // Controls have no key of their own; they are linked to their section only through
        // sectionGuid.
        db.execSQL("CREATE TABLE control (sectionGuid INTEGER, type INTEGER, iconUrl TEXT, iconId INTEGER)")
        db.execSQL("CREATE TABLE item (guid INTEGER PRIMARY KEY, sectionGuid INTEGER, date INTEGER, iconUrl TEXT, iconId INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun itemDao() = ItemDao()

    fun sectionDao() = SectionDao()

    /** Puts the data of one import in place of all that was there. */
    fun replaceAll(sections: List<Section>, controls: List<Control>, items: List<Item>) {
        writableDatabase.run {
            // All writes share one transaction, so if any insert fails, endTransaction runs
            // without setTransactionSuccessful and rolls back, leaving the previous import in
            // place.
            beginTransaction()
            try {
                // The old rows are deleted first, so the new ones replace the data rather than add
                // to it. A repeated section or item guid makes insertOrThrow fail on the primary
                // key and undoes the whole import.
                listOf("section", "control", "item").forEach { delete(it, null, null) }
                sections.forEach {
                    insertOrThrow("section", null, ContentValues().apply {
                        put("guid", it.guid); put("title", it.title); put("iconUrl", it.iconUrl); put("iconId", it.iconId)
                    })
                }
                controls.forEach {
                    insertOrThrow("control", null, ContentValues().apply {
                        put("sectionGuid", it.sectionGuid); put("type", it.type); put("iconUrl", it.iconUrl); put("iconId", it.iconId)
                    })
                }
                items.forEach {
                    insertOrThrow("item", null, ContentValues().apply {
                        put("guid", it.guid); put("sectionGuid", it.sectionGuid); put("date", it.date)
                        put("iconUrl", it.iconUrl); put("iconId", it.iconId)
                    })
                }
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
    }

    /**
     * The count uses a strict greater-than, so an item dated exactly at since is not new; with
     * since 0, every item with a positive date counts. The string arguments compare as numbers
     * because the columns have INTEGER affinity.
     */
    inner class ItemDao {
        /** How many items of section [sectionGuid] are dated after [since] (ms since 1970). */
        fun getNewItemCount(sectionGuid: Long, since: Long): Int =
            DatabaseUtils.longForQuery(readableDatabase, "SELECT COUNT(*) FROM item WHERE sectionGuid = ? AND date > ?",
                arrayOf(sectionGuid.toString(), since.toString())).toInt()
    }

    inner class SectionDao {
        /** The sections by guid, each with its controls. */
        fun getSectionsWithControls(): List<SectionPojo> {
            // All controls are read in one query and grouped by section guid, so no section needs
            // a query of its own.
            val controls = readableDatabase.rawQuery("SELECT sectionGuid, type, iconUrl, iconId FROM control", null).use { cursor ->
                cursor.map { Control(it.getLong(0), it.intOrNull(1), it.getString(2), it.intOrNull(3)) }
            }.groupBy { it.sectionGuid }
            return readableDatabase.rawQuery("SELECT guid, title, iconUrl, iconId FROM section ORDER BY guid", null).use { cursor ->
                cursor.map {
                    SectionPojo().apply {
                        section = Section(it.getLong(0), it.getString(1), it.getString(2), it.intOrNull(3))
                        // A section without controls gets an empty list, and controls whose
                        // sectionGuid matches no section are never returned.
                        this.controls = controls[it.getLong(0)].orEmpty().map { control -> ControlPojo(control) }
                    }
                }
            }
        }
    }

    /**
     * Reads rows until moveToNext fails. generateSequence stops at the first null, so the row
     * mapper must never return null.
     */
    private fun <T> Cursor.map(row: (Cursor) -> T): List<T> = generateSequence { if (moveToNext()) row(this) else null }.toList()

    /**
     * getInt alone does not give null for an SQL NULL, so the column is checked for null first.
     */
    private fun Cursor.intOrNull(column: Int): Int? = if (isNull(column)) null else getInt(column)
}
