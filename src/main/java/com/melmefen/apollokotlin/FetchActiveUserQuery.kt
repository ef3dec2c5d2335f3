/*
 * Describes a GraphQL query, with no variables, that fetches the active user, that user's search
 * alerts and each alert's filters. document() returns the text from queryString(), and adapter()
 * supplies the response adapter that parses the server's JSON into Data. serializeVariables()
 * writes nothing. The nested data classes follow the query's nesting: Data holds ActiveUser, which
 * holds SearchAlert, which holds Filters, and each level keeps its __typename beside its fragment
 * object.
 */
package com.melmefen.apollokotlin

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.melmefen.apollokotlin.adapter.FetchActiveUserQuery_ResponseAdapter
import com.melmefen.apollokotlin.fragment.FiltersFrag
import com.melmefen.apollokotlin.fragment.SearchAlertFrag
import com.melmefen.apollokotlin.fragment.UserFrag

class FetchActiveUserQuery : Query<FetchActiveUserQuery.Data> {
    override fun document(): String = queryString()

    override fun id(): String = "4278d51924dd1f863ac74de18f329c208a8f78e3dbb4a1df8aa731c95eb08a74"

    override fun name(): String = "FetchActiveUser"

    override fun rootField(): com.apollographql.apollo3.api.CompiledField = com.apollographql.apollo3.api.CompiledField.Builder(
        name = "data", type = com.apollographql.apollo3.api.ObjectType.Builder(name = "Query").build()).build()

    override fun adapter(): Adapter<Data> = FetchActiveUserQuery_ResponseAdapter.Data.obj()

    // The query has no variables to write
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}

    /**
     * The query holds no state, so equality rests only on the runtime class: any two instances are
     * equal, and null gives false.
     */
    override fun equals(other: Any?): Boolean = other?.let{ this::class == it::class } ?: false

    /**
     * This matches equals(): equal instances share one class, so they share this hash.
     */
    override fun hashCode(): Int = this::class.hashCode()

    companion object {
        fun queryString(): String {
            // The fragment definitions follow the operation in the same string. Under standard
            // GraphQL validation, each spread such as ...UserFrag needs its matching definition
            // present here, and each definition must be used.
            return "query FetchActiveUser { activeUser { __typename ...UserFrag searchAlerts { __typename ...SearchAlertFrag filters { __typename ...FiltersFrag } } } }  fragment UserFrag on User { __typename email id name phone }  fragment SearchAlertFrag on SearchAlert { __typename emailNotifications id name place { box focus namedArea namedAreaDistance { namedArea distance } } }  fragment FiltersFrag on FilterSetInfo { amenities availability baths beds categories furnished highlightStatus lastModified listingTypes parkingSpots petOptions rent size tags terms types }"
        }
    }

    /**
     * activeUser is nullable, so a null from the server reaches callers as a null here.
     */
    data class Data(
        val activeUser: ActiveUser?
    ) : Query.Data

    /**
     * User fields such as email and name are reached through userFrag, not directly on ActiveUser;
     * searchAlerts may be null.
     */
    data class ActiveUser(
        val __typename: String,
        val searchAlerts: List<SearchAlert>?,
        val userFrag: UserFrag
    )

    data class SearchAlert(
        val __typename: String,
        val filters: Filters?,
        val searchAlertFrag: SearchAlertFrag
    )

    data class Filters(
        val __typename: String,
        val filtersFrag: FiltersFrag
    )
}
