/*
 * Pairs each lease term with its LeaseTermOption filter value and a display label; for example,
 * SIX_MONTHS maps to six_months and "Six Months".
 */
package com.melmefen.enumerators

import com.melmefen.apollokotlin.type.LeaseTermOption

enum class LeaseTerm(var filterCategory: LeaseTermOption, var rawText: String) {
    YEARLY(LeaseTermOption.one_year, "One Year"),
    SIX_MONTHS(LeaseTermOption.six_months, "Six Months"),
    MONTHLY(LeaseTermOption.monthly, "Monthly"),
    NEGOTIABLE(LeaseTermOption.negotiable, "Negotiable")
}
