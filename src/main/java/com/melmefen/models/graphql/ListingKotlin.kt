/*
 * Holds one rental listing as a serializable GeographyKotlin value, and builds such values from
 * several GraphQL query results and from the older Listing model. The from... methods are called
 * on an existing instance, but they read only their arguments and the private helpers and always
 * return a new ListingKotlin. Those helpers shape data the same way for every source: two-element
 * rent ranges, small/medium/large image scales, absolute paths, and the year-built and lease map.
 * For amenities there is an order to follow. The group... methods must run before
 * getAmenitiesByType returns anything but null for a known type. Each one fills one private list
 * from rawAmenities and appends a localized label to amenityTypes.
 */
package com.melmefen.models.graphql

import com.melmefen.R
import com.melmefen.apollokotlin.FetchFavoritesQuery
import com.melmefen.apollokotlin.FetchRentalListingDetailsQuery
import com.melmefen.apollokotlin.NodeFromPathQuery
import com.melmefen.apollokotlin.RentalListingSearchMapMarkersQuery
import com.melmefen.apollokotlin.SearchListingsWithFilterQuery
import com.melmefen.apollokotlin.type.LeaseTermOption
import com.melmefen.apollokotlin.type.ListingStatus
import com.melmefen.apollokotlin.type.PetOption
import com.melmefen.application.MelmeFen
import com.melmefen.enumerators.LeaseTerm
import com.melmefen.managers.ListingManagerKotlin
import com.melmefen.models.responses.listing.Listing
import com.melmefen.models.responses.location.Location
import com.melmefen.models.responses.location.fields.Coordinate
import com.melmefen.utils.StringUtils
import com.melmefen.utils.TimeUtils
import java.io.Serializable
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Every parameter has a default, so ListingKotlin() gives an empty receiver for the from...
 * builders. The builders fill only the fields their source query provides. fromFavorite and
 * fromSearchEdge, for example, leave coordinatePoints, contact, summary, listingDescription and
 * rawAmenities null.
 */
class ListingKotlin(
    val id: String = "",
    private val name: String? = null,
    val address1: String? = null,
    private val postalCode: String? = null,
    val title: String? = null,
    val path: String? = null,
    val cityObject: CityKotlin? = null,
    private val featuredStatus: String? = null,
    private val location: Location? = null,
    val propertyType: String? = null,
    listingLabel: String? = null,
    val updated: String? = null,
    val photoCount: Int? = null,
    val photo: PhotoKotlin? = null,
    val units: List<ListingUnit>? = null,
    private val slug: String? = null,
    private val boundaries: ArrayList<ArrayList<Double>>? = null,
    private val url: String? = null,
    private val regionCode: String? = null,
    val coordinatePoints: Coordinate? = null,
    val rentRange: List<Double>? = null,
    val bathsRange: List<Double?>? = null,
    val bedsRange: List<Double?>? = null,
    val sizeRange: List<Int>? = null,
    private val petFriendly: List<PetOption?>? = null,
    val photos: List<PhotoKotlin>? = null,
    val listingDescription: String? = null,
    val isHtmlFormat: Boolean? = null,
    val summary: String? = null,
    private val created: String? = null,
    private val neighborhoodName: String? = null,
    val contact: ContactKotlin? = null,
    private val rawAmenities: List<ListingAmenity>? = null,
    private val categories: List<String>? = null,
    val openHouse: List<OpenHouseKotlin>? = null,
    val amenityTypes: ArrayList<String> = arrayListOf<String>(),

    utilityFeatures: MutableList<ListingAmenity>? = null,
    private var unitFeatures: MutableList<ListingAmenity>? = null,
    private var buildingFeatures: MutableList<ListingAmenity>? = null,
    private var nearbyFeatures: MutableList<ListingAmenity>? = null,
    private var otherFeatures: MutableList<ListingAmenity>? = null,

    val qAs: Map<String, String>? = null
) : GeographyKotlin, Serializable {

    // Starts from the constructor value and can be reassigned by any caller. None of the builders
    // here pass it, so it begins null on every built listing.
    var listingLabel = listingLabel

    // Readable from outside but only reassigned inside the class, by groupUtilityFeatures. It has
    // no getAmenitiesByType key, so callers read utility amenities through this property.
    var utilityFeatures = utilityFeatures
        private set

    // A listing always reports an empty display name to GeographyKotlin users.
    override val displayName: String
        get() = ""

    // Forces coordinatePoints with !!, so reading this throws on listings built without
    // coordinates, such as those from fromFavorite or fromSearchEdge. Only fromMapMarker,
    // fromLegacyListing, fromRentalDetails and fromNodePath set them.
    override val coordinates: Coordinate
        get() = coordinatePoints!!

    // Uses the city's region code, so it is null when cityObject or its regionCode is null.
    override val locationLabel: String?
        get() = cityObject?.regionCode

    // Returns itself, so GeographyKotlin callers can tell a listing result from other geography
    // kinds.
    override val listing: ListingKotlin?
        get() = this

    override val neighborhood: NeighborhoodKotlin?
        get() = null

    override val iconResId: Int
        get() = R.drawable.ic_search_map

    override val formattedCityRegion: String
        get() = StringUtils.formatCityLocation(cityObject)

    // Gives a relative "time ago" text for the updated timestamp, or an empty string when updated
    // is null, empty or not parseable.
    val formattedUpdated: String
        get() {
            var value = ""
            updated?.let {
                if (it.isNotEmpty()) {
                    try {
                        // ISO_DATE_TIME accepts a value such as 2020-05-01T10:00:00+02:00.
                        // OffsetDateTime then needs an offset in the text, and any parse failure
                        // is caught below, leaving the empty value.
                        val receivedTime = DateTimeFormatter.ISO_DATE_TIME
                        val listingDate = OffsetDateTime.parse(it, receivedTime)
                        // toEpochSecond gives whole seconds, and the product turns them into the
                        // milliseconds that timeAgo receives. Sub-second precision is dropped.
                        value = TimeUtils.timeAgo(listingDate.toEpochSecond() * 1000)
                    } catch (er: Exception) {
                        //Not handled
                    }
                }
            }
            return value
        }

    // Matches the GraphQL lease option against each LeaseTerm's filterCategory and returns that
    // term's rawText. Any option not listed falls back to the yearly text.
    private fun leaseTermLabel(term: LeaseTermOption): String {
        return when (term) {
            LeaseTerm.MONTHLY.filterCategory -> LeaseTerm.MONTHLY.rawText
            LeaseTerm.SIX_MONTHS.filterCategory -> LeaseTerm.SIX_MONTHS.rawText
            LeaseTerm.YEARLY.filterCategory -> LeaseTerm.YEARLY.rawText
            LeaseTerm.NEGOTIABLE.filterCategory -> LeaseTerm.NEGOTIABLE.rawText
            else -> LeaseTerm.YEARLY.rawText
        }
    }

    // Builds the question-and-answer map shown for detailed listings, keyed by localized resource
    // strings. Callers pass exactly one of the two sources and leave the other null.
    private fun buildDetailMap(
        detailListing: FetchRentalListingDetailsQuery.OnRentalListing?,
        nodePathListing: NodeFromPathQuery.OnRentalListing?
    ): Map<String, String> {
        val tmp = mutableMapOf<String, String>()

        // putIfAbsent keeps the first value written for a key. If both arguments were given, the
        // detail query's year built and lease would win over the node-path ones.
        detailListing?.let { listing ->
            listing.rentalListingFragDetailed.building?.yearBuilt?.let {
                // The year goes through toInt before being stored as text, so the map holds its
                // integer form.
                val builtYear: Int = it.toInt()
                val yearBuiltKey = MelmeFen.getAppContext().getString(R.string.year_built)
                tmp.putIfAbsent(yearBuiltKey, builtYear.toString())
            }

            listing.rentalListingFragDetailed.leaseTerm?.let {
                val leaseKey = MelmeFen.getAppContext().getString(R.string.lease)
                tmp.putIfAbsent(leaseKey, leaseTermLabel(it))
            }
        }

        // Same keys and conversions as the detail branch, read from the node-path listing's own
        // building and leaseTerm fields.
        nodePathListing?.let { listing ->

            listing.building?.yearBuilt?.let {
                val builtYear: Int = it.toInt()
                val yearBuiltKey = MelmeFen.getAppContext().getString(R.string.year_built)
                tmp.putIfAbsent(yearBuiltKey, builtYear.toString())
            }

            listing.leaseTerm?.let {
                val leaseKey = MelmeFen.getAppContext().getString(R.string.lease)
                tmp.putIfAbsent(leaseKey, leaseTermLabel(it))
            }
        }

        return tmp
    }


    // Accepts only a two-element range and converts each end through its text form. For example,
    // [1200, 1800] becomes [1200.0, 1800.0]. Any other size, including empty, yields an empty
    // list.
    private fun parseRange(range: List<Any?>): List<Double> {
        return if (range.size == 2) {
            listOf(range[0].toString().toDouble(), range[1].toString().toDouble())
        } else {
            emptyList()
        }
    }

    // Assigns scales by position: index 0 is small, 1 is medium and 2 is large. Entries past the
    // third are ignored, and a shorter list leaves the remaining scales as ScalesKotlin's
    // defaults.
    private fun buildScales(rawScales: List<ImageScale>): ScalesKotlin {
        val tmp = ScalesKotlin()
        rawScales.forEachIndexed { index, it ->
            when (index) {
                0 -> tmp.smallScale = it
                1 -> tmp.mediumScale = it
                2 -> tmp.largeScale = it
            }
        }
        return tmp
    }

    // Leaves a path alone when it already starts with the listings base, compared
    // case-insensitively. Anything else, including a full URL on another host, gets the base
    // prefixed.
    private fun toAbsoluteUrl(url: String): String {
        if (url.startsWith("https://listings.example/", ignoreCase = true)) {
            return url
        }
        return "https://listings.example/$url"
    }

    // Truncates each Double toward zero, so 650.9 becomes 650.
    private fun toIntRange(value: Array<Double>): List<Int>? {
        val rtn = ArrayList<Int>()
        if (value.isNotEmpty()) {
            for (item in value) {
                rtn.add(item.toInt())
            }
        }

        // Only an exact two-element result is returned. An empty array or any other length gives
        // null rather than an empty list.
        return if (rtn.isNotEmpty() && rtn.size == 2) {
            rtn
        } else {
            null
        }
    }

    // Builds a lightweight marker listing: id, street, postal code, modified time, highlight
    // status, path, rent range, front-image scales and coordinates. All other fields stay at their
    // defaults.
    fun fromMapMarker(listing: RentalListingSearchMapMarkersQuery.Edge): ListingKotlin {
        val listingNode: RentalListingSearchMapMarkersQuery.Node = listing.node
        val forDecoding = listingNode.id
        StringUtils.decodeBase64(forDecoding)
        val id = listingNode.id
        val address1 = listingNode.address.street
        val postal = listingNode.address.postalCode
        // modified is kept as its toString text, and formattedUpdated later parses that text as an
        // ISO date-time.
        val updated = listingNode.modified.toString()
        val featured = listingNode.highlightStatus?.name
        // A null path stays null instead of becoming the bare base URL.
        val path = listingNode.path?.let { toAbsoluteUrl(it) }
        val inputRentRange = listingNode.rentRange?.let { parseRange(it) }
        val scales = listingNode.image?.scales?.let { buildScales(it) }
        val photo = PhotoKotlin(scales = scales)
        val coordinate = ListingManagerKotlin.toCoordinate(listingNode.location)

        return ListingKotlin(
            id = id,
            address1 = address1,
            postalCode = postal,
            path = path,
            featuredStatus = featured,
            updated = updated,
            photo = photo,
            coordinatePoints = coordinate,
            rentRange = inputRentRange,
        )
    }

    /**
     * Group Building Features
     * */
    fun groupBuildingFeatures() {
        // Filter building features
        buildingFeatures = arrayListOf()
        // Rebuilds buildingFeatures from scratch on each call. A null rawAmenities leaves it as an
        // empty list and adds no label.
        rawAmenities?.let { it ->
            for (amenity in it) {
                if (amenity.amenityCategory.equals(
                        "building-features",
                        ignoreCase = true
                    )
                ) {
                    buildingFeatures?.add(amenity)
                }
            }

            // Add the building features label to amenityTypes
            if (buildingFeatures != null && buildingFeatures!!.isNotEmpty()) {
                // The label is appended on every call that finds matches. Calling this twice adds
                // the same label twice to amenityTypes.
                amenityTypes.add(MelmeFen.getAppContext().resources.getString(R.string.building_features))
            }
        }
    }

    /**
     * Group Nearby Features
     * */
    fun groupNearbyFeatures() {
        // Filter nearby features
        nearbyFeatures = arrayListOf()
        // Keeps amenities whose category is "nearby" in any letter case, and resets the list first
        // as the building version does.
        rawAmenities?.let { it ->
            for (amenity in it) {
                if (amenity.amenityCategory.equals("nearby", ignoreCase = true)) {
                    nearbyFeatures?.add(amenity)
                }
            }

            // Add the nearby label to amenityTypes
            if (nearbyFeatures != null && nearbyFeatures!!.isNotEmpty()) {
                amenityTypes.add(MelmeFen.getAppContext().resources.getString(R.string.nearby))
            }
        }
    }

    /**
     * Group Other Features
     * */
    fun groupOtherFeatures() {
        // Filter other features not explicitly categorized
        otherFeatures = arrayListOf()
        // Collects every amenity whose category is none of the four named ones, compared ignoring
        // case. An amenity with category "outdoor", for example, lands here.
        rawAmenities?.let { it ->
            for (amenity in it) {
                if (!amenity.amenityCategory.equals("nearby", ignoreCase = true) &&
                    !amenity.amenityCategory.equals(
                        "building-features",
                        ignoreCase = true
                    ) &&
                    !amenity.amenityCategory.equals("unit-features", ignoreCase = true) &&
                    !amenity.amenityCategory.equals("utilities", ignoreCase = true)
                ) {
                    otherFeatures?.add(amenity)
                }
            }

            // Add the other label to amenityTypes
            if (otherFeatures != null && otherFeatures!!.isNotEmpty()) {
                // Label order in amenityTypes follows the order in which the group methods are
                // called.
                amenityTypes.add(MelmeFen.getAppContext().resources.getString(R.string.other))
            }
        }
    }

    /**
     * Group Unit Features
     * */
    fun groupUnitFeatures() {
        // Filter unit features
        unitFeatures = arrayListOf()
        // Fills unitFeatures from "unit-features" amenities. Its label is the property-features
        // string, and getAmenitiesByType serves it under "Property Features".
        rawAmenities?.let { it ->
            for (amenity in it) {
                if (amenity.amenityCategory.equals("unit-features", ignoreCase = true)) {
                    unitFeatures?.add(amenity)
                }
            }

            // Add the property features label to amenityTypes
            if (unitFeatures != null && unitFeatures!!.isNotEmpty()) {
                amenityTypes.add(MelmeFen.getAppContext().resources.getString(R.string.property_features))
            }
        }
    }

    /**
     * Group Utility Features
     * */
    fun groupUtilityFeatures() {
        // Filter utility features
        utilityFeatures = arrayListOf()
        // Unlike the other group methods, this one adds no label to amenityTypes, so utilities
        // never show up as a selectable type.
        rawAmenities?.let { it ->
            for (amenity in it) {
                // Check for "utilities" specifically
                if (amenity.amenityCategory.equals("utilities", ignoreCase = true)) {
                    utilityFeatures?.add(amenity)
                }
            }
        }
    }

    // Encodes each numeric id with StringUtils.encodeListingId, keeping input order and
    // duplicates.
    fun encodeIds(ids: List<Int>): ArrayList<String> {
        val rtn = ArrayList<String>()
        for (id in ids) {
            val encodedId = StringUtils.encodeListingId(id)
            rtn.add(encodedId)
        }

        // toCollection copies the results into a new ArrayList before returning.
        return rtn.toCollection(ArrayList())
    }

    // Converts the older Listing model. Each photo and unit goes through PhotoKotlin.fromPhoto or
    // ListingUnit.fromUnit, and photoCount is the size of the converted photo list.
    fun fromLegacyListing(listing: Listing): ListingKotlin {
        val photos: ArrayList<PhotoKotlin> = ArrayList<PhotoKotlin>()
        listing.photos?.let {
            for (photo in it) {
                photos.add(PhotoKotlin().fromPhoto(photo))
            }
        }

        val units: ArrayList<ListingUnit> = ArrayList<ListingUnit>()
        listing.units?.let {
            for (unit in it) {
                units.add(ListingUnit().fromUnit(unit))
            }
        }

        val name = listing.name
        val address1 = listing.address1
        val updated = listing.updated
        val featuredStatus = listing.featuredStatus
        val postalCode = listing.postalCode
        val listingDescription = listing.description
        // Any format other than exactly "plain", including null, marks the description as HTML.
        val isHtml = (listing.format != "plain")
        val propertyType = listing.propertyType
        val title = listing.title
        // Unlike the GraphQL builders, this one assumes listing.url is present and always makes it
        // absolute.
        val path = toAbsoluteUrl(listing.url)
        val photo = PhotoKotlin().fromPhoto(listing.photo)
        val city = CityKotlin(name = listing.city?.name, regionCode = listing.city?.region?.code)
        val photoCount = photos.size
        // rentRange is converted with toList and must be non-null. It still yields an empty list
        // unless it has exactly two values.
        val rentRange = parseRange(listing.rentRange.toList())
        // The legacy id goes through toInt and is then encoded, so this id has the same encoded
        // form as the ids from encodeIds.
        val id = StringUtils.encodeListingId(listing.id.toInt())

        val bathsRange = listing.bathsRange?.toList()
        val bedsRange = listing.bedsRange?.toList()
        // Gives null unless dimensionsRange has exactly two values.
        val sizeRange = toIntRange(listing.dimensionsRange)

        val summary = listing.summary

        val coordinate = ListingManagerKotlin.locationToCoordinate(listing.location)
        val contact = ContactKotlin(email = listing.contact?.email, phone = listing.contact?.phone)

        return ListingKotlin(
            id = id,
            name = name,
            address1 = address1,
            postalCode = postalCode,
            title = title,
            path = path,
            cityObject = city,
            featuredStatus = featuredStatus,
            propertyType = propertyType,
            updated = updated,
            photoCount = photoCount,
            photo = photo,
            units = units,
            coordinatePoints = coordinate,
            rentRange = rentRange,
            bathsRange = bathsRange,
            bedsRange = bedsRange,
            sizeRange = sizeRange,
            photos = photos,
            listingDescription = listingDescription,
            isHtmlFormat = isHtml,
            summary = summary,
            contact = contact
        )
    }

    // Converts each legacy listing in order. An empty input gives an empty list.
    fun fromLegacyListings(legacyListings: List<Listing>): List<ListingKotlin> {
        val rtn = ArrayList<ListingKotlin>()
        if (legacyListings.isNotEmpty()) {
            for (item in legacyListings) {
                rtn.add(fromLegacyListing(item))
            }
        }

        return rtn
    }

    // Looks at the raw amenity list directly, so it works whether or not the group methods have
    // run. Null rawAmenities gives false.
    fun hasNonUtilityAmenities(): Boolean {
        for (amenity in rawAmenities ?: emptyList()) {
            // The comparison is exact and case-sensitive, unlike the group methods. A category
            // written "Utilities" therefore counts here as non-utility.
            if (amenity.amenityCategory != "utilities") {
                return true
            }
        }
        return false
    }

    // Maps fixed English type names to the grouped lists. A known name returns that list, which
    // stays null until its group method has run on a built listing.
    fun getAmenitiesByType(type: String?): List<ListingAmenity>? {
        if (type != null) {
            when (type) {
                "Nearby" -> return nearbyFeatures
                "Other" -> return otherFeatures
                "Building Features" -> return buildingFeatures
                "Property Features" -> return unitFeatures
            }
        }
        // A null type, or any name not listed above, gives an empty list rather than null.
        return emptyList<ListingAmenity>()
    }

    // True when the pet options include all, cats or dogs. A null list, or one with only other
    // options, gives false.
    val isPetFriendly: Boolean
        get() {
            return (petFriendly?.contains(PetOption.all) == true ||
                    petFriendly?.contains(PetOption.cats) == true ||
                    petFriendly?.contains(PetOption.dogs) == true)
        }

    // Returns true only when featuredStatus equals the featured status name, ignoring case. Null
    // or any other value gives false.
    fun isFeatured(): Boolean {
        return featuredStatus != null && featuredStatus != "unpaid" &&
                featuredStatus != "unpaid-feed" && featuredStatus != "unpaid-account" &&
                featuredStatus.equals(ListingStatus.featured.name, ignoreCase = true)
    }

    // Builds the full detail listing from the detail query plus units, open houses, amenities and
    // photos fetched separately. Amenities are stored raw, so the group methods still have to be
    // called afterwards.
    fun fromRentalDetails(
        rentalListing: FetchRentalListingDetailsQuery.OnRentalListing,
        fetchedUnits: List<ListingUnit>,
        fetchedOpenHouses: List<OpenHouseKotlin>,
        fetchedAmenities: List<ListingAmenity>,
        parsedPhotos: List<PhotoKotlin>
    ): ListingKotlin {


        val listing = rentalListing.rentalListingFragDetailed
        val sName: String? = listing.name
        val sAddress1: String = rentalListing.rentalFullAddressFrag.address.street
        val sUpdated: String = listing.modified.toString()
        val sFeatureStatus: String? = listing.highlightStatus?.name
        val sPostalCode: String? = rentalListing.rentalFullAddressFrag.address.postalCode
        // Prefers the rich description and falls back to plain. The flag below records which one
        // was taken, so isHtmlFormat is true only when rich text exists.
        val sListingDescription: String? =
            listing.description.rich ?: listing.description.plain
        val bIsHtmlFormat: Boolean = listing.description.rich != null
        val sPropertyType: String = listing.type.toString()
        val sTitle: String? = listing.name
        val sPath: String? = listing.path?.let { toAbsoluteUrl(it) }
        val scales = listing.frontImage?.scales?.let { buildScales(it) }
        val oPhoto = PhotoKotlin(scales = scales)
        // photoCount is the number of photos passed in, not a count from the query.
        val nPhotoCount = parsedPhotos.size
        val aRentRange = listing.rentRange?.let { parseRange(it) }
        val sId = listing.id
        val aBathsRange = listing.bathsRange
        val aBedsRange = listing.bedsRange
        val aSizeRange = listing.sizeRange as List<Int>
        val sSummary = listing.summary
        val oCity = CityKotlin(
            name = rentalListing.rentalFullAddressFrag.address.cityName,
            regionCode = rentalListing.rentalFullAddressFrag.address.regionCode
        )
        val oCoordinate = ListingManagerKotlin.toCoordinate(listing.location)
        val oContact = ContactKotlin(
            email = listing.contact.email?.toString(),
            phone = listing.contact.phoneNumber?.toString()
        )
        // Only the detail source is passed, so the map comes from this listing's building year and
        // lease term alone.
        val questions = buildDetailMap(rentalListing, null)

        return ListingKotlin(
            id = sId,
            name = sName,
            address1 = sAddress1,
            postalCode = sPostalCode,
            title = sTitle,
            path = sPath,
            cityObject = oCity,
            featuredStatus = sFeatureStatus,
            propertyType = sPropertyType,
            updated = sUpdated,
            photoCount = nPhotoCount,
            photo = oPhoto,
            units = fetchedUnits,
            coordinatePoints = oCoordinate,
            rentRange = aRentRange,
            bathsRange = aBathsRange,
            bedsRange = aBedsRange,
            sizeRange = aSizeRange,
            petFriendly = listing.petOptions,
            photos = parsedPhotos,
            listingDescription = sListingDescription,
            isHtmlFormat = bIsHtmlFormat,
            summary = sSummary,
            contact = oContact,
            rawAmenities = fetchedAmenities,
            openHouse = fetchedOpenHouses,
            qAs = questions
        )
    }

    // Same shape as fromRentalDetails, but modified, description, summary, front image and contact
    // are read from the node-path result itself, not from its detailed fragment.
    fun fromNodePath(
        rentalListing: NodeFromPathQuery.OnRentalListing,
        fetchedUnits: List<ListingUnit>,
        fetchedOpenHouses: List<OpenHouseKotlin>,
        fetchedAmenities: List<ListingAmenity>,
        parsedPhotos: List<PhotoKotlin>
    ): ListingKotlin {

        val listing = rentalListing.rentalListingFragDetailed
        val sName: String? = listing.name
        val sAddress1: String = rentalListing.rentalFullAddressFrag.address.street
        val sUpdated: String = rentalListing.modified.toString()
        val sFeatureStatus: String? = listing.highlightStatus?.name
        val sPostalCode: String? = rentalListing.rentalFullAddressFrag.address.postalCode
        val sListingDescription: String? =
            rentalListing.description.rich ?: rentalListing.description.plain
        val bIsHtmlFormat: Boolean = rentalListing.description.rich != null
        val sPropertyType: String = listing.type.toString()
        val sTitle: String? = listing.name
        val sPath: String? = listing.path?.let { toAbsoluteUrl(it) }
        val scales = rentalListing.frontImage?.scales?.let { buildScales(it) }
        val oPhoto = PhotoKotlin(scales = scales)
        val nPhotoCount = parsedPhotos.size
        val aRentRange = listing.rentRange?.let { parseRange(it) }
        val sId = listing.id
        val aBathsRange = listing.bathsRange
        val aBedsRange = listing.bedsRange
        val aSizeRange = listing.sizeRange as List<Int>
        val sSummary = rentalListing.summary
        val oCity = CityKotlin(
            name = rentalListing.rentalFullAddressFrag.address.cityName,
            regionCode = rentalListing.rentalFullAddressFrag.address.regionCode
        )
        val oCoordinate = ListingManagerKotlin.toCoordinate(listing.location)
        val oContact = ContactKotlin(
            email = rentalListing.contact.email?.toString(),
            phone = rentalListing.contact.phoneNumber?.toString()
        )
        // The map is built from the node-path listing's own building and lease fields.
        val questions = buildDetailMap(null, rentalListing)

        return ListingKotlin(
            id = sId,
            name = sName,
            address1 = sAddress1,
            postalCode = sPostalCode,
            title = sTitle,
            path = sPath,
            cityObject = oCity,
            featuredStatus = sFeatureStatus,
            propertyType = sPropertyType,
            updated = sUpdated,
            photoCount = nPhotoCount,
            photo = oPhoto,
            units = fetchedUnits,
            coordinatePoints = oCoordinate,
            rentRange = aRentRange,
            bathsRange = aBathsRange,
            bedsRange = aBedsRange,
            sizeRange = aSizeRange,
            petFriendly = listing.petOptions,
            photos = parsedPhotos,
            listingDescription = sListingDescription,
            isHtmlFormat = bIsHtmlFormat,
            summary = sSummary,
            contact = oContact,
            rawAmenities = fetchedAmenities,
            openHouse = fetchedOpenHouses,
            qAs = questions
        )
    }

    // Builds a favorites card with address, city, ranges, pet options and photos. Coordinates,
    // description text, summary, contact and amenities are left null here.
    fun fromFavorite(
        listingNode: FetchFavoritesQuery.OnRentalListing,
        photos: List<PhotoKotlin>,
        units: List<ListingUnit>
    ): ListingKotlin {
        val listing = listingNode.rentalListingFragDetailed
        val id = listing.id
        val name = listing.name
        val address1 = listingNode.rentalFullAddressFrag.address.street
        val postalCode = listingNode.rentalFullAddressFrag.address.postalCode
        val updated = listing.modified.toString()
        val featuredStatus: String? = listing.highlightStatus?.name
        // isHtmlFormat is set even though no description text is stored, so it only tells whether
        // a rich description exists upstream.
        val isHtml = listing.description.rich != null
        val propertyType = listing.type.toString()
        val petFriendly = listing.petOptions
        val title: String? = listing.name

        val city = CityKotlin(
            name = listingNode.rentalFullAddressFrag.address.cityName,
            regionCode = listingNode.rentalFullAddressFrag.address.regionCode
        )

        val path = listing.path?.let { toAbsoluteUrl(it) }
        val scales = listingNode.rentalImageFrag.image?.scales?.let { buildScales(it) }
        val photo = PhotoKotlin(scales = scales)
        val photoCount = photos.size
        val rentRange = listing.rentRange?.let { parseRange(it) }
        val bathsRange = listing.bathsRange
        val bedsRange = listing.bedsRange
        val sizeRange = listing.sizeRange as List<Int>

        return ListingKotlin(
            id = id,
            name = name,
            address1 = address1,
            postalCode = postalCode,
            title = title,
            path = path,
            cityObject = city,
            featuredStatus = featuredStatus,
            propertyType = propertyType,
            updated = updated,
            photoCount = photoCount,
            photo = photo,
            units = units,
            rentRange = rentRange,
            bathsRange = bathsRange,
            bedsRange = bedsRange,
            sizeRange = sizeRange,
            petFriendly = petFriendly,
            photos = photos,
            isHtmlFormat = isHtml
        )
    }

    // Builds a search result card from a filtered search edge. Most fields come from the compact
    // rentalListingFrag, while address and image data come from their own fragments.
    fun fromSearchEdge(
        listing: SearchListingsWithFilterQuery.Edge,
        photos: List<PhotoKotlin>,
        units: List<ListingUnit>
    ): ListingKotlin {
        val listingNode: SearchListingsWithFilterQuery.Node = listing.node
        val obj = listingNode.rentalListingFrag
        val id = obj.id
        val name = obj.name
        val address1 = listingNode.rentalFullAddressFrag.address.street
        val postalCode = listingNode.rentalFullAddressFrag.address.postalCode
        val updated = obj.modified.toString()
        val featuredStatus: String? = obj.highlightStatus?.name
        val isHtml = obj.description.rich != null
        val propertyType = obj.type.toString()
        val petFriendly = obj.petOptions
        val title: String? = obj.name
        val path = obj.path?.let { toAbsoluteUrl(it) }
        val scales = listingNode.rentalImageFrag.image?.scales?.let { buildScales(it) }
        val photo = PhotoKotlin(scales = scales)
        val photoCount = photos.size
        val city = CityKotlin(
            name = listingNode.rentalFullAddressFrag.address.cityName,
            regionCode = listingNode.rentalFullAddressFrag.address.regionCode
        )
        val rentRange = obj.rentRange?.let { parseRange(it) }
        val bathsRange = obj.bathsRange
        val bedsRange = obj.bedsRange
        val sizeRange = obj.sizeRange as List<Int>
        // Like fromFavorite, this sets no coordinatePoints, so reading coordinates on the result
        // throws.
        return ListingKotlin(
            id = id,
            name = name,
            address1 = address1,
            postalCode = postalCode,
            title = title,
            path = path,
            cityObject = city,
            featuredStatus = featuredStatus,
            propertyType = propertyType,
            updated = updated,
            photoCount = photoCount,
            photo = photo,
            units = units,
            rentRange = rentRange,
            bathsRange = bathsRange,
            bedsRange = bedsRange,
            sizeRange = sizeRange,
            petFriendly = petFriendly,
            photos = photos,
            isHtmlFormat = isHtml
        )
    }

    companion object {
        private const val TAG = "Listing"
    }
}
