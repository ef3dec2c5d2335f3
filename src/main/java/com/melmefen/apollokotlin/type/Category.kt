/*
 * Listing categories, each carrying the exact raw string it is sent or received as; fromRawValue
 * turns a raw string back into an entry.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.EnumType

enum class Category(val rawValue: String) {
  cheap_rentals("cheap_rentals"),

  co_op_housing("co_op_housing"),

  corporate_housing("corporate_housing"),

  luxury_rentals("luxury_rentals"),

  senior_housing("senior_housing"),

  student_housing("student_housing"),

  sublet("sublet"),

  vacation("vacation"),

  office_space("office_space"),

  coworking_space("coworking_space"),

  business_centre("business_centre"),

  dental_clinic("dental_clinic"),

  medical_clinic("medical_clinic"),

  office_other("office_other"),

  retail_space("retail_space"),

  restaurant("restaurant"),

  restaurant_drive_thru("restaurant_drive_thru"),

  strip_mall("strip_mall"),

  shopping_centre("shopping_centre"),

  daycare("daycare"),

  retail_other("retail_other"),

  industrial_space("industrial_space"),

  industrial_storage("industrial_storage"),

  warehouse("warehouse"),

  distribution("distribution"),

  land_lot("land_lot"),

  industrial_other("industrial_other"),

  /**
   * Fallback returned for any raw string matching no other entry, so unknown input does not throw.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "Category"
    )

    /**
     * Scans all entries in order, comparing rawValue exactly; e.g. "land_lot" gives land_lot,
     * "Land_Lot" gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): Category = values().find { it.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
