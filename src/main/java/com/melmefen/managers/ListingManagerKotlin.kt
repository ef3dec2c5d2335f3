/*
 * Turns the app's search, autocomplete, path lookup, detail and submission requests into GraphQL
 * operations, and maps the responses into the app's Kotlin models. Each public fetch or submit
 * method builds its input, launches a coroutine, and runs the operation through an Apollo client
 * created by createApolloClient for that call. It then reports through a CACallback. Place input
 * is built from the search text and bounding box, and filters come from buildFilterSet. Responses
 * also write shared state on this singleton: node-path and detail fetches replace currentListing,
 * marker searches replace listingMeta (which focus reads), and list searches replace listingMap
 * and push a unit total to FilterListeners. Several requests can be in flight at once, so
 * whichever finishes last leaves its values in these fields.
 */
package com.melmefen.managers

import android.util.Log
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.exception.ApolloException
import com.melmefen.R
import com.melmefen.apollokotlin.AutoCompleteQuery
import com.melmefen.apollokotlin.FetchRentalListingDetailsQuery
import com.melmefen.apollokotlin.NodeFromPathQuery
import com.melmefen.apollokotlin.RentalListingSearchMapMarkersQuery
import com.melmefen.apollokotlin.SearchListingsWithFilterQuery
import com.melmefen.apollokotlin.SubmitComplaintMutation
import com.melmefen.apollokotlin.SubmitLeadMutation
import com.melmefen.apollokotlin.type.BasicContact
import com.melmefen.apollokotlin.type.ComplaintCategory
import com.melmefen.apollokotlin.type.ComplaintInput
import com.melmefen.apollokotlin.type.LeadInput
import com.melmefen.apollokotlin.type.LeadSubmissionInput
import com.melmefen.apollokotlin.type.LeadSubmissionType
import com.melmefen.apollokotlin.type.PlaceInput
import com.melmefen.apollokotlin.type.RentalListingsConnectionFilterSet
import com.melmefen.apollokotlin.type.SortType
import com.melmefen.apollokotlin.type.SourceType
import com.melmefen.application.MelmeFen
import com.melmefen.enumerators.AutocompletePropertyType
import com.melmefen.listeners.FilterListener
import com.melmefen.models.Filter
import com.melmefen.models.graphql.CityKotlin
import com.melmefen.models.graphql.ListingAmenity
import com.melmefen.models.graphql.ListingKotlin
import com.melmefen.models.graphql.ListingMetaKotlin
import com.melmefen.models.graphql.ListingUnit
import com.melmefen.models.graphql.MultipleListingsKotlin
import com.melmefen.models.graphql.NeighborhoodKotlin
import com.melmefen.models.graphql.NodeResponse
import com.melmefen.models.graphql.OpenHouseKotlin
import com.melmefen.models.graphql.PhotoKotlin
import com.melmefen.models.requests.SearchKotlin
import com.melmefen.models.responses.location.Location
import com.melmefen.models.responses.location.fields.Coordinate
import com.melmefen.network.ApolloGraphQLClient
import com.melmefen.network.callbacks.CACallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch

object ListingManagerKotlin {
    /**
     * Meta from the latest map-marker search. It starts empty and is replaced only in
     * fetchQueriedFilteredMarkers, so list searches never change focus.
     */
    private var listingMeta = ListingMetaKotlin()
    /**
     * Listeners receive the total unit count after each list search. A listener added twice is
     * notified twice, and each removeFilterListener call drops one entry.
     */
    private var filterListeners: MutableList<FilterListener> = mutableListOf()
    /**
     * The listing detail screens read through getListing. It starts as an empty ListingKotlin, so
     * getListing never returns null. setListing replaces it, and so do successful node-path and
     * detail fetches.
     */
    private var currentListing = ListingKotlin()
    fun getListing() = currentListing
    fun setListing(listing: ListingKotlin) {
        currentListing = listing
    }
    private fun getMeta() = listingMeta
    /**
     * Reads listingMeta on every access, so the value changes as soon as a later marker search
     * stores new meta.
     */
    val focus get() = getMeta().focus

    /**
     * Listings keyed by id. cacheListing adds single entries. Each list search swaps in a new map
     * that holds only that search's results, which drops anything cached before.
     */
    var listingMap: HashMap<String, ListingKotlin> = HashMap()
        private set

    /**
     * A listing with a null id is skipped. A repeated id overwrites the earlier entry.
     */
    fun cacheListing(listing: ListingKotlin){
        listing.id?.let { listingMap[it]= listing }
    }

    fun addFilterListener(filterListener: FilterListener) {
        filterListeners.add(filterListener)
    }

    fun removeFilterListener(filterListener: FilterListener) {
        filterListeners.remove(filterListener)
    }
    /**
     * Sums unit list sizes, counting a null units list as zero. For example, listings with 3
     * units, null units and 2 units give 5, and every listener gets that same total.
     */
    private fun notifyUnitCount(listings: ArrayList<ListingKotlin>) {
        var units = 0
        listings.forEach { listing ->
            listing.units?.let { units += it.size }
        }
        filterListeners.forEach {
            it.onUnitCountLoaded(units)
        }
    }

    /**
     * Any Filter criterion that is null becomes an absent Optional and is left out of the query.
     * Only criteria the user set are sent. Bath and bed counts are copied into lists first.
     */
    private fun buildFilterSet(filter: Filter): RentalListingsConnectionFilterSet{
        return RentalListingsConnectionFilterSet(
            baths = Optional.presentIfNotNull(filter.bathroomCounts?.toList()),
            beds = Optional.presentIfNotNull(filter.bedCounts?.toList()),
            types = Optional.presentIfNotNull(filter.rentalListingTypes),
            rent = Optional.presentIfNotNull(filter.parseRentRange()),
            size = Optional.presentIfNotNull(filter.parseSizeRange()),
            parkingSpots = Optional.presentIfNotNull(filter.getParkingSpots()),
            amenities = Optional.presentIfNotNull(filter.amenityLists),
            petOptions = Optional.presentIfNotNull(filter.petOption),
            availability = Optional.presentIfNotNull(filter.availability),
            categories = Optional.presentIfNotNull(filter.getCategories()),
            furnished = Optional.presentIfNotNull(filter.furnishedOptions),
            terms = Optional.presentIfNotNull(filter.termTypes)
        )
    }

    /**
     * Created once, from the application context, the first time this object is used. Every
     * operation calls createApolloClient on it.
     */
    private val client = ApolloGraphQLClient(MelmeFen.getContext())

    /**
     * Created on demand by getAutoCompleteValue and replaced by resetAutoComplete.
     * fetchAutoCompleteList hands its results to the callback and does not store them here.
     */
    private var autoComplete: AutoCompleteKotlin? = null


    //Utilities

    fun toNestedDoubleList(anyList: List<Any>?): ArrayList<ArrayList<Double>>{
        // The server value is cast to lists of doubles without checking its elements, so a wrong
        // element type only fails when an inner value is later read as a Double. Null input gives
        // an empty list.
        val retList: ArrayList<ArrayList<Double>> = ArrayList()
        anyList?.let {
            (it as List<ArrayList<Double>>).forEach { dubList ->
                retList.add(dubList)
            }
        }

        return retList
    }

    // Coordinates arrive as [longitude, latitude]
    fun toCoordinate(coords: Any?): Coordinate? {
        // Null becomes an empty list. A value that is not a List throws ClassCastException at this
        // cast.
        val anyList = (coords?:emptyList<Any>()) as List<*>
        // Only an exact pair is converted. For example, [-73.5, 45.5] gives Coordinate(45.5,
        // -73.5), while an empty list or a list of three returns null.
        if(!anyList.isEmpty()&&anyList.size==2){
            return Coordinate((anyList[1] as Number).toDouble() ,(anyList[0] as Number).toDouble())
        }
        return null
    }
    fun locationToCoordinate(location: Location?): Coordinate?{
        // Passes latitude first and longitude second, the same argument order toCoordinate
        // produces, so both sources build comparable coordinates.
        location?.let {
            return Coordinate(it.latitude.toDouble(), it.longitude.toDouble())
        }?: return null
    }

    //Queries

    fun getAutoCompleteValue(): AutoCompleteKotlin {
        // Hands out one shared instance and creates an empty one on the first call.
        if (autoComplete == null) autoComplete = AutoCompleteKotlin()
        return autoComplete as AutoCompleteKotlin
    }

    fun resetAutoComplete() {
        // Replaces the instance instead of clearing it, so a caller still holding the old one
        // keeps its contents.
        autoComplete = AutoCompleteKotlin()
    }
    private fun nodeToCity(node: AutoCompleteQuery.Node): CityKotlin? {
        // Returns null unless the node carries the city type case. The second argument is an empty
        // string and the third is null. The location goes through toCoordinate, so a malformed
        // location gives a null coordinate.
        node.onCity?.let { typeCase ->
             return CityKotlin(
                 node.id,
                 "",
                 null,
                 typeCase.cityName,
                 typeCase.path,
                 typeCase.regionCode,
                 toCoordinate(typeCase.cityLocation))
        }?: return null
    }

    private fun nodeToNeighborhood(node: AutoCompleteQuery.Node): NeighborhoodKotlin? {
        // Same pattern as nodeToCity, for the neighbourhood type case. Arguments the suggestion
        // does not supply are filled with null or an empty string.
        node.onNeighbourhood?.let { typeCase ->
            return NeighborhoodKotlin(
                node.id,
                null,
                "",
                null,
                typeCase.path,
                typeCase.neighborhoodName,
                regionCode = typeCase.regionCode,
                coordinatePoints = toCoordinate(typeCase.neighbourhoodLocation)

            )
        }?: return null
    }
    private fun nodeToListing(node: AutoCompleteQuery.Node): ListingKotlin? {
        // Only the id and coordinates are filled in. The slug is empty and all lists are empty, so
        // these suggestion entries need a detail fetch before they can be shown as full listings.
        node.onRentalListing?.let { typeCase ->
return ListingKotlin(
    id = node.id,
    slug = "",
    coordinatePoints = toCoordinate(typeCase.rentalListingLocation),
    units = emptyList(),
    photos = emptyList(),
    rawAmenities = emptyList(),
    openHouse = emptyList())
        }?: return null
    }

    /**
     * The category string must match a ComplaintCategory constant name exactly. Otherwise valueOf
     * throws IllegalArgumentException, which is not an ApolloException.
     */
    fun submitComplaint(
        message: String,
        email: String,
        category: String,
        nodeId: String,
        name: String,
        callback: CACallback<String>)
    {
        // Each call starts its own coroutine on the main looper, so callbacks run on the main
        // thread while Apollo does the network call on its IO dispatcher.
        CoroutineScope(MainThread).launch {
            try {
                // presentIfNotNull only leaves out null, so empty name or nodeId strings are still
                // sent as present values.
                val response = client.createApolloClient().mutate(SubmitComplaintMutation(
                    ComplaintInput(
                        message = message,
                        category = ComplaintCategory.valueOf(category),
                        email = email,
                        name = Optional.presentIfNotNull(name),
                        nodeId = Optional.presentIfNotNull(nodeId)
                    )
                )).execute()
                // The status is turned into text and lowercased before comparing with "ok". A
                // missing status becomes the text "null" and goes to the error branch.
                if(response.data?.submitComplaint?.status.toString().lowercase()=="ok") {
                    callback.onSuccess( "success")
                    Log.d("complaintSubmission", "Complaint submitted successfully")
                }
                else {
                    // Only the first GraphQL error's message reaches the caller. When errors is
                    // null, the Error carries a null message.
                    callback.onError(Error(response.errors?.get(0)?.message))
                    Log.d("complaintSubmission", "User ${response.errors}")
                }
            } catch (e: ApolloException) {
                // The caller gets a fixed message, and the exception's own message goes only to
                // the log.
                callback.onError(Error("error"))
                Log.d("complaintSubmission", "User ${e.message?:"error"}")
            }
        }
    }

    fun submitLead(
        listingId: String,
        unitId: String,
        name: String?,
        email: String?,
        phoneNumber: String?,
        leadSummary: String?,
        submissionType: LeadSubmissionType,
        callback: CACallback<String>?
    )
    {
        // Every lead from this method carries the same source type and the source name "android",
        // whatever screen calls it.
        val source = SourceType.mobile_app
        // Null contact fields are left out of the request. The lead itself is always sent, because
        // leadInput is never null.
        val contact = BasicContact(name = Optional.presentIfNotNull(name),
        email = Optional.presentIfNotNull(email),
        phoneNumber = Optional.presentIfNotNull(phoneNumber))
        val leadInput = LeadInput(contact = contact,
        contactComments = Optional.presentIfNotNull(leadSummary))


        CoroutineScope(MainThread).launch {
            try {
                val response = client.createApolloClient().mutate(SubmitLeadMutation(LeadSubmissionInput(
                    nodeId = listingId,
                    sourceType = source,
                    submissionType = submissionType,
                    sourceName = "android",
                    lead = Optional.presentIfNotNull(leadInput),
                    info = Optional.presentIfNotNull(unitId)
                ))).execute()
                // When the response has no data, neither callback method runs, even if GraphQL
                // errors came back.
                response.data?.let {
                    Log.d("leadSubmission", it.toString())
                    // A state named rejected, in any letter case, becomes an error carrying the
                    // server's reason. Any other state is passed to onSuccess as its enum name.
                    if (it.submitLead.state.name.equals("rejected", ignoreCase = true)){
                        callback?.onError(Error(it.submitLead.reason))
                    }
                    else{
                        callback?.onSuccess(it.submitLead.state.name)
                    }
                }
            } catch (e: ApolloException) {
                Log.d("leadSubmissionError", "from Apollo: ${e.message}")
                callback?.onError(Error(e.message))
            }
        }

    }

    fun fetchAutoCompleteList(query: String, callback: CACallback<AutoCompleteKotlin>)
    {
        // A query shorter than two characters, such as "a", returns without any network call and
        // without invoking the callback.
        if (query.length >= 2) {
            CoroutineScope(MainThread).launch {
                try {
                    val response = client.createApolloClient().query(AutoCompleteQuery(query)).execute()
                    val typeaheadCount = response.data?.typeahead?.size
                    Log.d("autoNode", typeaheadCount.toString())
                    var cityList: ArrayList<CityKotlin> = ArrayList()
                    var listingList: ArrayList<ListingKotlin> = ArrayList()
                    var neighborhoodList: ArrayList<NeighborhoodKotlin> = ArrayList()
                    // Stays null when the response has no typeahead list, which sends the callback
                    // to onError below.
                    var autoCompleteResult: AutoCompleteKotlin? = null
                    response.data?.typeahead?.let { autoList ->
                        for (node in autoList) {
                            Log.d("autoNode", node.node.toString())
                            val nodeType = node.nodeType
                            // Each suggestion is sorted by its nodeType string into one of three
                            // lists. Within each list, the server's order is kept. Unknown types
                            // are dropped, and so are nodes whose type case is missing, because
                            // the converters return null.
                            when (nodeType){
                                AutocompletePropertyType.CITY.nodeType -> nodeToCity(node.node)?.let { it1 -> cityList.add(it1) }
                                AutocompletePropertyType.NEIGHBOURHOOD.nodeType -> nodeToNeighborhood(node.node)?.let { it1 -> neighborhoodList.add(it1) }
                                AutocompletePropertyType.RENTALLISTING.nodeType -> nodeToListing(node.node)?.let { it1 -> listingList.add(it1) }
                                else -> {}
                            }
                        }
                        autoCompleteResult = AutoCompleteKotlin(cityList, listingList, neighborhoodList)
                    }
                    // An empty typeahead list still succeeds, with three empty lists. Only a
                    // missing typeahead list reports an error.
                    autoCompleteResult?.let { callback.onSuccess(it) }?: callback.onError(Error("error"))
                }  catch (e: Exception) {
                    // Any exception here, ApolloException included, is only printed, so the
                    // callback is not called on failure.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Fills at most one of NodeResponse's city, neighborhood or listing fields, chosen by the
     * node's typename. An unknown typename still succeeds with nothing set.
     */
    fun fetchNodeFromPath(path: String, callback: CACallback<NodeResponse>)
    {
        CoroutineScope(MainThread).launch {
            try {
                val response = client.createApolloClient().query(NodeFromPathQuery(path = path)).execute()
                response.data?.nodeFromPath?.let { nodePath ->
                        val node = NodeResponse()
                        // The typename is lowercased before matching, so only a lowercase nodeType
                        // value can match in the branches below.
                        val type =  nodePath.__typename.lowercase()
                        when(type){
                            AutocompletePropertyType.CITY.nodeType->{
                                nodePath.onCity?.let { city ->
                                    node.city = CityKotlin(
                                        nodePath.id,
                                        "",
                                        null,
                                        city.cityName,
                                        city.path,
                                        city.regionCode,
                                        toCoordinate(city.cityLocation))
                                }
                            }

                            AutocompletePropertyType.NEIGHBOURHOOD.nodeType->{
                                nodePath.onNeighbourhood?.let { neighbourhood ->
                                    node.neighborhood = NeighborhoodKotlin(
                                    nodePath.id,
                                    null,
                                    "",
                                    null,
                                    neighbourhood.path,
                                    neighbourhood.neighborhoodName,
                                    regionCode = neighbourhood.regionCode,
                                    coordinatePoints = toCoordinate(neighbourhood.neighbourhoodLocation))
                                }
                            }

                            AutocompletePropertyType.RENTALLISTING.nodeType->{
                                nodePath.onRentalListing?.let { rentalListing ->
                                    val photoList = ArrayList<PhotoKotlin>()
                                    // Each image goes into the fourth argument of
                                    // fromListingPhotos. The detail and search paths use the third
                                    // and second arguments for their own image shapes.
                                    rentalListing.images?.let {
                                        it.forEach { photo ->
                                            photoList.add(PhotoKotlin().fromListingPhotos(
                                                null,
                                                null,
                                                null,
                                                photo,
                                                null
                                            ))
                                        }
                                    }

                                    val unitList = ArrayList<ListingUnit>()
                                    // Each floor plan becomes one ListingUnit, in the same order
                                    // as the server's list.
                                    rentalListing.rentalListingFragDetailed.rentalFloorPlansFragFullInfo.floorPlans.forEach {
                                        unitList.add(ListingUnit().fromFloorPlanFullInfo(it))
                                    }
                                    val openHouseList = ArrayList<OpenHouseKotlin>()
                                    // Start and end are stored as the text of their toString, not
                                    // parsed into dates.
                                    rentalListing.openHousePeriods?.forEach {  openHouse ->
                                        openHouseList.add(
                                            OpenHouseKotlin(
                                                startDate = openHouse.start.toString(),
                                                endDate = openHouse.end.toString(),
                                                openHouse.description
                                            )
                                        )
                                    }
                                    val amenityList = ArrayList<ListingAmenity>()
                                    // Each amenity arrives as an untyped list, with the category
                                    // at index 0 and the name at index 1. Both entries are cast to
                                    // String.
                                    rentalListing.amenities?.forEach { amenity ->
                                        amenityList.add(
                                            ListingAmenity(amenityCategory = (amenity as List<*>)[0] as String, amenityName = amenity[1] as String)
                                        )
                                    }

                                    // Stores the listing in currentListing before the callback
                                    // runs, so getListing already returns it inside onSuccess.
                                    currentListing = ListingKotlin().fromNodePath(rentalListing,
                                        unitList,
                                        openHouseList,
                                        amenityList,
                                        photoList
                                    )
                                    node.listing = currentListing
                                }
                            }
                            else->{}
                        }
                    // Reached only when nodeFromPath is non-null. A null node means the callback
                    // is never called.
                    callback.onSuccess(node)
                }
            } catch (e: ApolloException) {
                Log.d("details", "${e.message}")
                callback.onError(Error(e.message))
            }
        }
    }

    fun fetchQueriedFilteredMarkers(search: SearchKotlin, filter: Filter, callback: CACallback<MultipleListingsKotlin>?)
    {

        CoroutineScope(MainThread).launch {
            try {
                var retList = ArrayList<ListingKotlin>()
                var resultMeta: ListingMetaKotlin? = null
                // Non-empty search text gets ", ca" appended and is lowercased, so "Montreal"
                // becomes "montreal, ca". Empty text leaves the place name out, so only the
                // bounding box, if present, limits the area.
                val placeInput = PlaceInput(
                    Optional.presentIfNotNull(if(search.search.isEmpty()) null else "${search.search}, ca"?.lowercase()),
                    box = Optional.presentIfNotNull(search.boundingBoxPoints)
                )
                // Results are always requested in relevant order. The filter set is always
                // present, even when each of its fields is absent.
                val response = client.createApolloClient().query(
                    RentalListingSearchMapMarkersQuery(filters = Optional.presentIfNotNull(buildFilterSet(filter)),
                    place = placeInput,
                    sortType = Optional.presentIfNotNull(SortType.relevant)))
                .execute()
                // Each edge becomes one marker listing, in edge order.
                response.data?.let { responseData ->
                    responseData.rentalListings.edges.forEach { edgeData ->
                        retList.add(
                            ListingKotlin().fromMapMarker(edgeData)
                        )
                    }
                    val meta = responseData.rentalListings.meta
                        meta?.let{ metaData ->
                            resultMeta = ListingMetaKotlin().fromQueryData(metaData, retList.size)
                            listingMeta = ListingMetaKotlin().fromQueryData(metaData, retList.size)
                        }
                    callback?.onSuccess(
                        MultipleListingsKotlin(
                            meta = resultMeta,
                            listings = retList
                        )
                    )
                }
                // Errors are checked after data, so a partial response can call onSuccess and then
                // onError on the same callback.
                response.errors?.let {
                    Log.d("mapMarkersError", "from errors $it")
                    callback?.onError(Error(it[0].message))
                }
            } catch (e: ApolloException) {
                Log.d("mapMarkersError", "from Apollo ${e.message}")
                callback?.onError(Error(e.message))
            }
        }
    }

    fun fetchRentalListingDetails(id: String, callback: CACallback<ListingKotlin?>) {
        CoroutineScope(MainThread).launch {
            try {
                val response = client.createApolloClient().query(FetchRentalListingDetailsQuery(id)).execute()
                // Null when the id does not resolve to a rental listing. Every block below then
                // leaves its list empty.
                var listing = response.data?.node?.onRentalListing
                var photoList = ArrayList<PhotoKotlin>()
                // Detail images use the third argument of fromListingPhotos.
                listing?.rentalListingFragDetailed?.let {listingFrag ->
                    listingFrag.imagesList?.forEach { photo ->
                        photoList.add(
                            PhotoKotlin().fromListingPhotos(
                                null,
                                null,
                                photo,
                                null,
                                null
                            )
                        )
                    }
                }
                var amenitiesList = ArrayList<ListingAmenity>()
                // Same pair layout as in fetchNodeFromPath: category at index 0 and name at index
                // 1.
                listing?.rentalListingFragDetailed?.let {listingFrag ->
                    listingFrag.amenities?.forEach { amenity ->
                        amenitiesList.add(
                            ListingAmenity(amenityCategory = (amenity as List<*>)[0] as String, amenityName = amenity[1] as String)
                        )
                    }
                }
                var unitsList = ArrayList<ListingUnit>()
                // Missing floor-plan info at any level leaves unitsList empty instead of failing.
                listing?.rentalListingFragDetailed?.let {listingFrag ->
                    listingFrag.rentalFloorPlansFragFullInfo?.let { floorPlansFull ->
                        floorPlansFull.floorPlans?.let {
                            it.forEach { plan ->
                                unitsList.add(
                                    ListingUnit().fromFloorPlanFullInfo(plan)
                                )
                            }
                        }
                    }
                }
                var openHousesList = ArrayList<OpenHouseKotlin>()
                listing?.rentalListingFragDetailed?.let {listingFrag ->
                    listingFrag.openHousePeriods?.forEach { openHouse ->
                        openHousesList.add(
                            OpenHouseKotlin(
                                startDate = openHouse.start.toString(),
                                endDate = openHouse.end.toString(),
                                openHouse.description
                            )

                        )
                    }
                }


                listing?.let {
                    // Only a resolved listing replaces currentListing. Otherwise the previous
                    // listing stays in place.
                    currentListing = ListingKotlin().fromRentalDetails(
                        listing,
                        unitsList,
                        openHousesList,
                        amenitiesList,
                        photoList
                    )
                }
                // When the id did not resolve to a listing, the caller gets an error.
                if (listing != null) callback.onSuccess(currentListing)
                else callback.onError(Error(MelmeFen.getContext().resources.getString(R.string.generic_error)))
            } catch (e: ApolloException) {
                Log.d("details", "${e.message}")
                callback.onError(Error(e.message))
            }
        }
    }

    /**
     * A null sortBy leaves the sort type out of the query.
     */
    fun fetchRentalListingSearchResults(sortBy: SortType?, search: SearchKotlin, filter: Filter, callback: CACallback<ArrayList<ListingKotlin>>?) {
        CoroutineScope(MainThread).launch {
            try {
                val placeInput = PlaceInput(
                    Optional.presentIfNotNull(if(search.search.isEmpty()) null else "${search.search}, ca"?.lowercase()),
                    box = Optional.presentIfNotNull(search.boundingBoxPoints)
                )
                var retList = ArrayList<ListingKotlin>()
                var response = client.createApolloClient().query(
                    SearchListingsWithFilterQuery(
                        place = placeInput,
                        filters = Optional.presentIfNotNull(buildFilterSet(filter)),
                        sortType = Optional.presentIfNotNull(sortBy))
                ).execute()
                response.data?.let {listingData ->
                    listingData.rentalListings.edges.forEach { edge ->
                        var photoList = ArrayList<PhotoKotlin>()
                        // Search-result photos use the second argument of fromListingPhotos.
                        edge.node.rentalImageFrag.listingPhotos?.let {
                            it.forEach { photo ->
                                photoList.add(
                                    PhotoKotlin().fromListingPhotos(
                                        null,
                                        photo,
                                        null,
                                        null,
                                        null
                                    )
                                )
                            }
                        }
                        var floorPlans = ArrayList<ListingUnit>()
                        // Search edges carry a lighter floor-plan shape, so fromFloorPlan is used
                        // instead of fromFloorPlanFullInfo.
                        edge.node.rentalListingFrag.rentalFloorPlansFrag.floorPlans.forEach { floorPlan ->
                            floorPlans.add(ListingUnit().fromFloorPlan(floorPlan))
                        }
                        retList.add(
                            ListingKotlin().fromSearchEdge(edge, photoList, floorPlans)
                        )
                    }
                    // The map and the listener total are updated before the caller's callback, so
                    // code inside onSuccess can already read listingMap.
                    buildListingMap(retList)
                    notifyUnitCount(retList)
                    callback?.onSuccess(retList)
                }
                // All errors are joined with " -- " into one message. This can follow an onSuccess
                // from the same response.
                response.errors?.let {
                    Log.d("listingSearchError", "from errors ${it.joinToString(" -- ")}")
                    callback?.onError(Error(it.joinToString(" -- ")))
                }
            } catch (e: ApolloException) {
                Log.d("listingSearchError", "from Apollo ${e.message}")
                callback?.onError(Error(e.message))
            }
        }
    }

    /**
     * A new map is filled and then assigned in one step, so readers never see it half built.
     * Listings with the same id leave the last one in the map, and a null id makes the !! throw
     * NullPointerException.
     */
    private fun buildListingMap(listings: ArrayList<ListingKotlin>) {
        val map = HashMap<String, ListingKotlin>()
        listings.forEach { map.put(it.id!!, it) }
        listingMap = map
    }

}
