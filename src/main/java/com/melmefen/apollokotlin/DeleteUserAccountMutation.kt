/*
 * Defines a mutation with no variables that asks the server to delete the account and reads back a
 * status, an optional message and optional error details. The mutation takes its id, document and
 * name from companion constants, writes nothing for variables, and gives response parsing to
 * DeleteUserAccountMutation_ResponseAdapter.Data. Because it holds no state, every instance is
 * equal to every other.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.DeleteUserAccountMutation_ResponseAdapter
import com.melmefen.apollokotlin.type.DeleteAccountResultStatus

class DeleteUserAccountMutation : Mutation<DeleteUserAccountMutation.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
      name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Mutation").build()).build()

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit {
    // This mutation takes no variables
  }

  public override fun adapter(): Adapter<Data> = DeleteUserAccountMutation_ResponseAdapter.Data.obj()

  /**
   * Equality is by runtime class alone, so any two instances are equal, and hashCode uses the
   * class hash to stay consistent with that.
   */
  public override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  public override fun hashCode(): Int = this::class.hashCode()

  public class Data(
    public val deleteAccount: DeleteAccount,
  ) : Mutation.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is Data) return false
      if (deleteAccount != other.deleteAccount) return false
      return true
    }

    public override fun hashCode(): Int = deleteAccount.hashCode()

    public override fun toString(): String = "Data(deleteAccount=$deleteAccount)"
  }

  /**
   * status is always present. message and errorDetails may be null, and errorDetails is compared
   * as nested lists, element by element.
   */
  public class DeleteAccount(
    public val status: DeleteAccountResultStatus,
    public val message: String?,
    public val errorDetails: List<List<String>>?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is DeleteAccount) return false
      if (status != other.status) return false
      if (message != other.message) return false
      if (errorDetails != other.errorDetails) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = status.hashCode()
      // A null message or errorDetails adds 0, so a status hash s with both null gives 31*(31*s) =
      // 961*s.
      result = 31 * result + (message?.hashCode() ?: 0)
      result = 31 * result + (errorDetails?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String =
        "DeleteAccount(status=$status, message=$message, errorDetails=$errorDetails)"
  }

  public companion object {
    public const val OPERATION_ID: String =
        "8e50eb3a64a8c6edc247a6ca1ddf4152df7ff89ba1bf05c564866bec06726870"

    /**
     * Selects status, message and errorDetails, the three properties of DeleteAccount, and passes
     * no arguments to deleteAccount.
     */
    public val OPERATION_DOCUMENT: String
      get() = "mutation deleteUserAccount { deleteAccount { status message errorDetails } }"

    public const val OPERATION_NAME: String = "deleteUserAccount"
  }
}
