/*
 * Keeps one shared pair of search filters: an applied filter that has been committed and a draft
 * filter that is being edited. The draft is built lazily as a clone of the applied filter. The add
 * and remove methods, and the set methods other than setAppliedFilter and
 * setShowOnlyPropertyTypes, change only the draft and then call onDraftFilterChanged on each
 * listener in the static list. applyDraftFilter commits the draft and re-clones it, and
 * copyAppliedToDraft throws away draft edits. The value getters and checks read the draft, while
 * countActiveFilters inspects the applied filter by reflection.
 */
package com.melmefen.managers;

import com.melmefen.enumerators.FilterCategory;
import com.melmefen.enumerators.FilterRegularChecked;
import com.melmefen.listeners.FilterListener;
import com.melmefen.models.Filter;
import com.melmefen.models.responses.FilterResponse;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterManager {

    private static FilterManager instance;
    /**
     * Both start null. appliedFilter is created on first getAppliedFilter, and draftFilter on
     * first getDraftFilter. After clearDraftFilter the draft stays a non-null empty Filter, so it
     * is not re-copied from the applied one.
     */
    private Filter appliedFilter, draftFilter;
    /**
     * Static, so registrations are kept apart from the instance and live as long as the class
     * does.
     */
    private static List<FilterListener> listeners = new ArrayList<>();

    /**
     * Only changes which options getPropertyTypeOptions returns. Setting it notifies no listener.
     */
    private boolean showOnlyPropertyTypes = false;

     /**
      * The instance is created on the first call and shared by every later call.
      */
     public static FilterManager getInstance(){
        if(instance == null)
            instance = new FilterManager();

        return instance;
    }

    /**
     * Every draft mutation calls onDraftFilterChanged, not only clearDraftFilter. Adding or removing a
     * listener during this loop would throw ConcurrentModificationException.
     */
    private static void notifyListeners(){
         for(FilterListener listener : listeners)
             listener.onDraftFilterChanged();
    }

    public static void removeListener(FilterListener filterListener){
        listeners.remove(filterListener);
    }

    public static void addListener(FilterListener filterListener){
        listeners.add(filterListener);
    }

    /**
     * The first draft access copies the applied state, so editing starts from what was last
     * committed.
     */
    private Filter getDraftFilter(){
        if(draftFilter == null) copyAppliedToDraft();
        return draftFilter;
    }

    public boolean isShowOnlyPropertyTypes(){
        return showOnlyPropertyTypes;
    }

    /**
     * Reads the draft's pets string, not petsAllowed, so setPets does not change this label. The
     * case-insensitive value "pets", "true" or "yes" gives "Yes", any other non-empty text such as
     * "cats" gives "No", and null or "" gives "".
     */
    public String getPetsLabel(){
        if (this.getPets() != null && !this.getPets().isEmpty())
            return this.getPets().toLowerCase().equals("pets") || this.getPets().toLowerCase().equals("true") || this.getPets().toLowerCase().equals("yes") ? "Yes" : "No";
        else return "";
    }

    /**
     * Returns a new list on each call: either every constant of the PROPERTY_TYPE category, or the
     * four group entries in a fixed order.
     */
    public List<FilterRegularChecked> getPropertyTypeOptions(){
        if(showOnlyPropertyTypes){
            return FilterRegularChecked.stream()
                    .filter(item -> item.filterCategory == FilterCategory.PROPERTY_TYPE)
                    .collect(Collectors.toList());
        }else {
            ArrayList<FilterRegularChecked> arrayList = new ArrayList<>();
            arrayList.add(FilterRegularChecked.ALL_APARTMENTS_GQL);
            arrayList.add(FilterRegularChecked.ALL_CONDOS_GQL);
            arrayList.add(FilterRegularChecked.ALL_HOUSES_GQL);
            arrayList.add(FilterRegularChecked.ALL_ROOMS_GQL);
            return arrayList;
        }
    }

    public boolean isTypeSelected(FilterRegularChecked item) {
        if (item == FilterRegularChecked.ALL_APARTMENTS_GQL || item == FilterRegularChecked.ALL_CONDOS_GQL || item == FilterRegularChecked.ALL_HOUSES_GQL || item == FilterRegularChecked.ALL_ROOMS_GQL) {
            // A group's serverValue holds its subtypes joined by "-". For "a-b" the group counts
            // as selected only while both "a" and "b" are in the draft's propertyTypes.
            String[] subtypeValues = item.serverValue.split("-");
            return getDraftFilter().propertyTypes.containsAll(Arrays.asList(subtypeValues));
        } else {
            // A single item also counts as selected when its subTypeServerValue is present, for
            // example when its parent's value is stored directly.
            return getPropertyTypes().contains(item.serverValue) || getPropertyTypes().contains(item.subTypeServerValue);
        }
    }

    public boolean isPropertyTypeSelected(FilterRegularChecked item) {

        // Comparing ordinals picks out the same four group constants that identity comparison
        // would.
        if (item.ordinal() == FilterRegularChecked.ALL_APARTMENTS_GQL.ordinal() || item.ordinal() == FilterRegularChecked.ALL_CONDOS_GQL.ordinal() || item.ordinal() == FilterRegularChecked.ALL_HOUSES_GQL.ordinal() || item.ordinal() == FilterRegularChecked.ALL_ROOMS_GQL.ordinal()) {
            String[] subtypeValues = item.serverValue.split("-");
            return getDraftFilter().propertyTypes.containsAll(Arrays.asList(subtypeValues));
        } else
            return getDraftFilter().propertyTypes.contains(item.serverValue);
    }

    public boolean isCompatibleWithSelection(FilterRegularChecked item) {
        //To determine if we can check this checkbox when others on same category are set
        if (item.ordinal() == FilterRegularChecked.ALL_APARTMENTS_GQL.ordinal() || item.ordinal() == FilterRegularChecked.ALL_CONDOS_GQL.ordinal() || item.ordinal() == FilterRegularChecked.ALL_HOUSES_GQL.ordinal() || item.ordinal() == FilterRegularChecked.ALL_ROOMS_GQL.ordinal()) {
            return true;
        } else {
            // The parent group is the constant whose categoryValue equals this item's
            // subTypeServerValue. Checking with anyMatch first means get() on the second search
            // always finds a value.
            boolean hasParentGroup = FilterRegularChecked.stream()
                    .anyMatch(candidate -> candidate.categoryValue.equals(item.subTypeServerValue));
            if (hasParentGroup) {
                FilterRegularChecked parent = FilterRegularChecked.stream()
                        .filter(candidate -> candidate.categoryValue.equals(item.subTypeServerValue))
                        .findFirst()
                        .get();
                // For a parent with serverValue "a-b" and both "a" and "b" selected, this returns
                // false, so the child cannot be checked while its whole group is.
                String[] subtypeValues = parent.serverValue.split("-");
                //If all of the parent's subtypes are already selected, do not allow to check this one as well.
                return !getDraftFilter().propertyTypes.containsAll(Arrays.asList(subtypeValues));
            } else {
                //Without a parent group, this filter can always be checked.
                return true;
            }
        }
    }

    /**
     * Only PETS, FURNISHED and LONG_TERM map to a toggle. SHORT_TERM and every other item report
     * false.
     */
    public boolean isToggleOn(FilterRegularChecked item) {

        if (item == FilterRegularChecked.PETS)
            return isPetsAllowed();
        else if (item == FilterRegularChecked.FURNISHED)
            return isFurnished();
        else if (item == FilterRegularChecked.LONG_TERM)
            return isLongTerm();

            return false;
    }

    public void removeBathrooms(int bathroom){
        // The int is boxed, so Set.remove deletes that count by value. A value that is absent
        // leaves the set unchanged, but listeners are still notified.
        getDraftFilter().bathroomsSet.remove(bathroom);
        notifyListeners();
    }

    public void removeBeds(int beds) {
        getDraftFilter().bedsSet.remove(beds);
        notifyListeners();
    }

    public void removeParkingSpots(int parkingSpot){
        getDraftFilter().parkingSpots.remove(parkingSpot);
        notifyListeners();
    }

    public void removeFilter(FilterRegularChecked item){
        // Amenities, utilities and floors all share the amenities set. A category outside every
        // branch changes nothing but still triggers notification.
        if(item.filterCategory.equals(FilterCategory.FEATURES_AMENITIES) || item.filterCategory.equals(FilterCategory.UTILITIES_INCLUDED) || item.filterCategory.equals(FilterCategory.FLOORS))
            getDraftFilter().amenities.remove(item.serverValue);

        else if(item.filterCategory.equals(FilterCategory.CATEGORY))
            getDraftFilter().categories.remove(item.serverValue);

        else if(item.filterCategory == FilterCategory.POPULAR){
            // Null means no constraint, so the draft stops filtering on that flag rather than
            // asking for false.
            if(item == FilterRegularChecked.PETS) getDraftFilter().petsAllowed = null;
            else if(item == FilterRegularChecked.FURNISHED) getDraftFilter().isFurnished = null;
            else if(item == FilterRegularChecked.LONG_TERM ) getDraftFilter().isLongTerm = null;
            else if(item == FilterRegularChecked.SHORT_TERM ) getDraftFilter().isShortTerm = null;
        }
        else if(item.filterCategory == FilterCategory.PROPERTY_TYPE){
            // A group removes every constant whose subTypeServerValue equals the group's
            // categoryValue. This is collected first and then removed in one step.
            if (item == FilterRegularChecked.ALL_APARTMENTS_GQL || item == FilterRegularChecked.ALL_CONDOS_GQL || item == FilterRegularChecked.ALL_HOUSES_GQL || item == FilterRegularChecked.ALL_ROOMS_GQL) {
                //Remove all of them.
                List<String> selectedSubtypes = FilterRegularChecked.stream()
                        .filter(candidate -> candidate.subTypeServerValue.equals(item.categoryValue))
                        .filter(candidate -> getDraftFilter().propertyTypes.contains(candidate.serverValue))
                        .map(candidate -> candidate.serverValue)
                        .collect(Collectors.toList());
                getDraftFilter().propertyTypes.removeAll(selectedSubtypes);

            } else getDraftFilter().propertyTypes.remove(item.serverValue);
        }

        notifyListeners();
    }

    public void clearDraftFilter(){
        // Only the draft is emptied. The applied filter stays intact until applyDraftFilter is
        // called.
        draftFilter = new Filter();
        notifyListeners();
    }

    /**
     * Listeners are not told, and the current draft keeps its contents.
     */
    public void clearAppliedFilter(){ appliedFilter = new Filter(); }

    public void copyAppliedToDraft(){
        // Replaces the draft, discarding uncommitted edits without notifying listeners.
        draftFilter = (Filter) getAppliedFilter().clone();
    }

    /**
     * Rewrites the given object's propertyTypes, categories and amenities in place into server
     * values, leaving null collections null. The draft is not refreshed, so copyAppliedToDraft is
     * needed to edit from this filter.
     */
    public void setAppliedFilter(Filter appliedFilter){

        if(appliedFilter.propertyTypes != null)
            appliedFilter.propertyTypes = Filter.toPropertyTypeServerValues(appliedFilter.propertyTypes);

        if(appliedFilter.categories != null)
            appliedFilter.categories = Filter.toHousingTypeServerValues(appliedFilter.categories);

        if(appliedFilter.amenities != null)
            appliedFilter.amenities = Filter.toAmenityServerValues(appliedFilter.amenities);


        this.appliedFilter = appliedFilter;
    }

    /**
     * Passing null clears the constraint.
     */
    public void setAvailableImmediately(Boolean isAvailableImmediately){
        getDraftFilter().isAvailableImmediately = isAvailableImmediately;
        notifyListeners();
    }

    public void setBaths(String baths){
        // Replaces the set with whatever parseNumberRange yields. The baths string returned by
        // getBaths is not touched here.
        getDraftFilter().bathroomsSet = new HashSet<>(Filter.parseNumberRange(baths));
        notifyListeners();
    }

    public void addBathrooms(int bathroom){
        // Adding a count already present leaves the set as is, but listeners are still notified.
        getDraftFilter().bathroomsSet.add(bathroom);
        notifyListeners();
    }

    public void setBeds(String beds){
        // Like setBaths, this rebuilds only bedsSet. The beds string read by getBeds is unchanged.
        getDraftFilter().bedsSet = new HashSet<>(Filter.parseNumberRange(beds));
        notifyListeners();
    }

    public void addBeds(int beds){
        getDraftFilter().bedsSet.add(beds);
        notifyListeners();
    }

    public void setDateAvailable(String dateAvailable){
        // Stored as given, with no parsing or validation. setRentRange and setSizeRange behave the
        // same way.
        getDraftFilter().dateAvailable = dateAvailable;
        notifyListeners();
    }

    /**
     * The regex must match the whole string, so "None" gives false but "no pets" gives true.
     */
    public void setPets(String pets){
        // A pet value such as "cats" or "true" asks for pet-friendly listings; "none", "no" or
        // "false" for none, and "" for either.
        getDraftFilter().petsAllowed = pets.isEmpty() ? null : !pets.matches("(?i)none|no|false");
        notifyListeners();
    }

    public void addParkingSpots(int parking){
        // Duplicates are ignored because parkingSpots is a set.
        getDraftFilter().parkingSpots.add(parking);
        notifyListeners();
    }

    public void setRentRange(String range){
        getDraftFilter().rentRange = range;
        notifyListeners();
    }

    public void addFilter(FilterRegularChecked item){
        // Mirrors removeFilter: the same categories are routed to the same collections, and
        // popular flags are set to true instead of null.
        if(item.filterCategory.equals(FilterCategory.FEATURES_AMENITIES) || item.filterCategory.equals(FilterCategory.UTILITIES_INCLUDED) || item.filterCategory.equals(FilterCategory.FLOORS))
            getDraftFilter().amenities.add(item.serverValue);

        else if(item.filterCategory.equals(FilterCategory.CATEGORY))
            getDraftFilter().categories.add(item.serverValue);

        else if(item.filterCategory == FilterCategory.POPULAR){
            if(item == FilterRegularChecked.PETS) getDraftFilter().petsAllowed = true;
            else if(item == FilterRegularChecked.FURNISHED) getDraftFilter().isFurnished = true;
            else if(item == FilterRegularChecked.LONG_TERM ) getDraftFilter().isLongTerm = true;
            else if(item == FilterRegularChecked.SHORT_TERM ) getDraftFilter().isShortTerm = true;
        }
        else if(item.filterCategory == FilterCategory.PROPERTY_TYPE) {
            if (item == FilterRegularChecked.ALL_APARTMENTS_GQL || item == FilterRegularChecked.ALL_CONDOS_GQL || item == FilterRegularChecked.ALL_HOUSES_GQL || item == FilterRegularChecked.ALL_ROOMS_GQL) {
                // Each subtype is added separately. With "a" already selected, adding group "a-b"
                // adds only "b".
                String[] subtypeValues = item.serverValue.split("-");
                //If it is already selected one of the subcategories, we just add other ones.
                Set<String> typesMissing = new HashSet<>();
                for (String type : subtypeValues)
                    if (!getDraftFilter().propertyTypes.contains(type))
                        typesMissing.add(type);
                getDraftFilter().propertyTypes.addAll(typesMissing);
            } else
                getDraftFilter().propertyTypes.add(item.serverValue);
        }
        notifyListeners();
    }

    public void setSizeRange(String range){
        getDraftFilter().sizeRange = range;
        notifyListeners();
    }

    /**
     * Adds the comma-separated types to propertyTypes with their groups, so "a" followed by
     * appending "b" selects both.
     */
    public void appendTypes(String parentTypes){
        FilterResponse response = new FilterResponse();
        // The current types come first, then the split input. A draft holding {"x"} with input
        // "a,b" produces ["x","a","b"], and expandPropertyTypeGroups then works from that array.
        response.types = Stream.concat(getDraftFilter().propertyTypes.stream(), Stream.of(parentTypes.split(","))).toArray(String[]::new);
        getDraftFilter().expandPropertyTypeGroups(response);
        notifyListeners();
    }
    public void setTypes(String types){
        // Sets the types string only. The propertyTypes set is untouched.
        getDraftFilter().types = types;
        notifyListeners();
    }

    public void applyDraftFilter(){
        // The draft is cloned straight into the applied filter without the server-value conversion
        // of setAppliedFilter. The draft is then replaced by a clone of the result, and no
        // listener is notified.
        appliedFilter = (Filter) getDraftFilter().clone();
        copyAppliedToDraft();
    }

    public void setShowOnlyPropertyTypes(boolean shouldSet){
        this.showOnlyPropertyTypes = shouldSet;
    }

    public Filter getAppliedFilter(){
        // Lazily creates an empty filter, so callers never receive null.
        if(appliedFilter == null) appliedFilter = new Filter();
        return appliedFilter;
    }

    public int countActiveFilters() {
        int count = 0;
        // Only fields declared on the filter's own class are examined. A field that cannot be read
        // leaves value null and is skipped.
        Field[] fields = getAppliedFilter().getClass().getDeclaredFields();
        for (Field field : fields) {
            Class clazz = field.getType();
            Object value = null;
            try {
                value = field.get(appliedFilter);
            } catch (IllegalAccessException e) {
            }
            // Declared types are matched exactly, so HashSet, List or primitive fields are not
            // counted.
            if (clazz == String.class) {
                String str = (String) value;
                if (str != null && !str.isEmpty()) {
                    count++;
                }

            } else if (clazz == Set.class) {
                Set set = (Set) value;
                if (set != null && !set.isEmpty()) {
                    // Each set entry counts separately, while a Boolean counts once even when
                    // false. A non-empty String, a two-entry Set and a false Boolean together give
                    // 1 + 2 + 1 = 4.
                    count += set.size();
                }
            } else if (clazz == Boolean.class) {
                Boolean bool = (Boolean) value;
                if (bool != null) {
                    count++;
                }
            }
        }
        return count;
    }

    public Set<Integer> getBathroomsSet(){
        // Returns the draft's own set, so changing it edits the draft without notifying listeners.
        return getDraftFilter().bathroomsSet;
    }

    public String getBaths(){
        return getDraftFilter().baths;
    }

    public String getBeds() {
        return getDraftFilter().beds;
    }

    public Set<Integer> getBedsSet() {
        return getDraftFilter().bedsSet;
    }

    public String getDateAvailable(){
        return getDraftFilter().dateAvailable;
    }

    public boolean isFurnished() {
        // The Boolean is read only when hasFurnished() is true. The same pattern applies to the
        // availability, long-term and pets checks below.
        return getDraftFilter().hasFurnished() && getDraftFilter().isFurnished;
    }

    public boolean isAvailableImmediately() {
        return getDraftFilter().hasAvailableImmediately() && getDraftFilter().isAvailableImmediately;
    }

    public boolean isLongTerm() {
        return getDraftFilter().hasLongTerm() && getDraftFilter().isLongTerm;
    }

    public Set<Integer> getParkingSpots(){
        return getDraftFilter().parkingSpots;
    }

    public String getPets(){
        return getDraftFilter().pets;
    }

    public boolean isPetsAllowed() {
        return getDraftFilter().hasPets() && getDraftFilter().petsAllowed;
    }

    public Set<String> getPropertyTypes(){
        return getDraftFilter().propertyTypes;
    }

    public Set<String> getAmenitiesAndCategories() {
        // Builds a new set, so values shared by amenities and categories appear once and changes
        // to it do not reach the draft.
        Set<String> set = new HashSet<>(getDraftFilter().amenities);
        set.addAll(getDraftFilter().categories);
        return set;
    }

    public String getRentRange(){
        return getDraftFilter().rentRange;
    }

    public String getSizeRange() {
        return getDraftFilter().sizeRange;
    }


    public String getTypes() {
        // Returns the raw types string that setTypes stores, not the propertyTypes set.
        return getDraftFilter().types;
    }
}
