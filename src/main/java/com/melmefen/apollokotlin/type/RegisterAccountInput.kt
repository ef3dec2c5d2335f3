/*
 * Carries account registration input: five required strings, plus phoneNumber and name, which have
 * no defaults and must be passed explicitly as Optional values.
 */
package com.melmefen.apollokotlin.type

import com.apollographql.apollo3.api.Optional

data class RegisterAccountInput(
    val email: String,
    val password: String,
    val confirmPassword: String,
    val ils: String,
    val category: String,
    val phoneNumber: Optional<String?>,
    val name: Optional<String?>,
)
