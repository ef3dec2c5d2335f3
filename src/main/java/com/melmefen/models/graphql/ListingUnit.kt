/*
 * Maps three floor-plan and unit shapes into one ListingUnit, and turns a ListingUnit into
 * labelled rows for the UI. Each from method ignores the receiver's fields and puts a
 * StringUtils.formatUnitRange label of rent, size and bedrooms into id. Each one also truncates
 * rent to a whole number. displayFields then reads the private beds, baths, size and availability
 * back out.
 */
package com.melmefen.models.graphql

import com.melmefen.R
import com.melmefen.apollokotlin.fragment.RentalFloorPlansFrag
import com.melmefen.apollokotlin.fragment.RentalFloorPlansFragFullInfo
import com.melmefen.application.MelmeFen
import com.melmefen.models.responses.listing.fields.Unit
import com.melmefen.utils.StringUtils

class ListingUnit(
    val id: String? = null,
    val name: String? = null,
    private val beds: Double? = null,
    private val baths: Double? = null,
    private val dimensions: Int? = null,
    private val dateAvailable: ListingUnitAvailability? = null,
    val rent: Int? = null,
) {

    fun fromFloorPlanFullInfo(floorPlan: RentalFloorPlansFragFullInfo.FloorPlan?): ListingUnit {

        // Rent goes through its string form to a Double and is truncated, so 1450.75 becomes 1450.
        // A null rent leaves the whole range label null, and a size that is not a Number counts as
        // 0.
        val title = floorPlan?.rent?.toString()?.toDouble()?.toInt()?.let {


            return@let StringUtils.formatUnitRange(
                it,
                (floorPlan?.size as? Number)?.toInt() ?: 0, "${floorPlan?.beds?.toInt()} Bedrooms",
            )

        }
        val bedsLabel = "${floorPlan?.beds?.toInt()} Bedrooms"

        return ListingUnit(
            id = title,
            name = bedsLabel,
            beds = floorPlan?.beds,
            baths = floorPlan?.baths,
            dimensions = (floorPlan?.size as? Number)?.toInt() ?: 0,
            dateAvailable = floorPlan?.availability,
            rent = floorPlan?.rent?.toString()?.toDouble()?.toInt(),
        )
    }


    /**
     * Rent and a present dimensions value are parsed from their string forms here, so a
     * non-numeric value throws NumberFormatException. The plain date is wrapped with no
     * availableNow flag.
     */
    fun fromUnit(unit: Unit): ListingUnit {
        val bedsLabel = "${unit.beds?.toInt()} Bedrooms"
        return ListingUnit(
            id = StringUtils.formatUnitRange(
                unit.rent.toString().toDouble().toInt(),
                unit.dimensions?.toString()?.toInt(), "${unit.beds.toInt()} Bedrooms"
            ),
            name = bedsLabel,
            beds = unit.beds,
            baths = unit.baths,
            dimensions = unit.dimensions?.toString()?.toInt(),
            dateAvailable = ListingUnitAvailability(unit.dateAvailable, null),
            rent = unit.rent.toString().toDouble().toInt(),
        )
    }

    /**
     * Nullable rent stays null here, as in fromFloorPlanFullInfo.
     */
    fun fromFloorPlan(unit: RentalFloorPlansFrag.FloorPlan): ListingUnit {
        val bedsLabel = "${unit.beds?.toInt()} Bedrooms"
        return ListingUnit(
            id = StringUtils.formatUnitRange(
                unit.rent?.toString()?.toDouble()?.toInt(), (unit.size as? Number)?.toInt() ?: 0,
                (bedsLabel)
            ),
            name = bedsLabel,
            beds = unit.beds,
            baths = unit.baths,
            dimensions = (unit.size as? Number)?.toInt() ?: 0,
            dateAvailable = unit.availability,
            rent = unit.rent?.toString()?.toDouble()?.toInt(),
        )
    }


    // UI Data Preparation Functions
    val displayFields: LinkedHashMap<String, String>
        get() {
            // The map is built anew on each read, and insertion order fixes the rows as bedrooms,
            // bathrooms, size, availability. Zero or null numbers get no row, so beds 2.0, baths
            // 0.0 and size 850 yield a bedrooms row of "2" and a size row.
            val map = LinkedHashMap<String, String>()
            beds?.let { if (it != 0.0) map[MelmeFen.getAppContext().resources.getString(R.string.bedrooms)] = it.toInt().toString() }
            baths?.let { if (it != 0.0) map[MelmeFen.getAppContext().resources.getString(R.string.bathrooms)] = it.toInt().toString() }
            dimensions?.let { if (it != 0) map[MelmeFen.getAppContext().resources.getString(R.string.size)] = StringUtils.appendDimensionLabel(it.toString()) }
            dateAvailable?.let { avail ->
                val dateLabel = avail.date
                // A null date shows "Now". If formatting the date throws NumberFormatException,
                // the row reads "N/A" and the map is still returned.
                try {
                    map[MelmeFen.getAppContext().resources.getString(R.string.availability)] = if (dateLabel !== null) StringUtils.formatMonthDayLabel(dateLabel) else "Now"
                } catch (e: NumberFormatException) {
                    map[MelmeFen.getAppContext().resources.getString(R.string.availability)] = "N/A"
                }
            }


            return map
        }
}
