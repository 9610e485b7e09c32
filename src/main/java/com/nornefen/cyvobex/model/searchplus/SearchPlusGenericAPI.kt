/*
 * Holds the parameters of a product search request, with Gson @Expose and @SerializedName mappings
 * for JSON and a hand-written Parcelable implementation for passing it between Android components.
 * writeToParcel and the CREATOR's createFromParcel must walk the fields in exactly the same order
 * with the same presence flags, because a Parcel carries no field names. Adding a field means
 * inserting it at matching positions in both methods. gender sits outside the primary constructor,
 * so it is written last and read last, after the object is built. Nested Promotions and
 * FacetPostData values are handled by their own parcel code.
 */
package com.nornefen.cyvobex.model.searchplus

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import kotlinx.parcelize.parcelableCreator

data class SearchPlusGenericAPI constructor(
	@field:Expose
	@field:SerializedName(value = "searchString")
	var searchString: String? = null,
	@field:Expose
	@field:SerializedName(value = "numberOfRecords")
	var numberOfRecords: Int? = null,
	@field:Expose
	@field:SerializedName(value = "pageNumber")
	var pageNumber: Int? = null,
	@JvmField
	@field:Expose
	@field:SerializedName(value = "sortKey")
	var sortKey: String? = null,
	@JvmField
	@field:Expose
	@field:SerializedName(value = "sortDirection")
	var sortDirection: String? = null,
	@field:Expose
	@field:SerializedName(value = "categoryId")
	var categoryId: String? = null,
	@field:Expose
	@field:SerializedName(value = "filterCategoryIds")
	var filterCategoryIds: String? = null,
	@field:Expose
	@field:SerializedName(value = "brandIds")
	var brandIds: String? = null,
	@field:Expose
	@field:SerializedName(value = "celebrityId")
	var celebrityId: String? = null,
	@field:Expose
	@field:SerializedName(value = "productIds")
	var productIds: String? = null,
	@field:Expose
	@field:SerializedName(value = "countryCodeAndLanguage")
	var countryCodeAndLanguage: String? = null,
	@field:Expose
	@field:SerializedName(value = "isExclusive")
	var isExclusive: Boolean? = null,
	@field:Expose
	@field:SerializedName(value = "isHomePick")
	var isHomePick: Boolean? = null,
	@field:Expose
	@field:SerializedName(value = "isNew")
	var isNew: Boolean? = null,
	@field:Expose
	@field:SerializedName(value = "trending")
	var trending: Boolean? = null,
	@field:Expose
	@field:SerializedName(value = "plpType")
	var plpType: String? = null,
	@field:Expose
	@field:SerializedName(value = "skuCode")
	var skuCode: String? = null,
	@field:Expose
	@field:SerializedName(value = "label")
	var label: String? = null,
	@field:Expose
	@field:SerializedName(value = "slug")
	var slug: String? = null,
	@field:Expose
	@field:SerializedName(value = "isOutlet")
	var isOutlet: Boolean? = null,
	@field:Expose
	@field:SerializedName(value = "filterFields")
	var filterFields: String? = null,
	@field:Expose
	@field:SerializedName(value = "promotion")
	var promotion: Promotions? = null,
	@field:Expose
	@field:SerializedName(value = "productType")
	var productType: String? = null,
	@field:Expose
	@field:SerializedName(value = "storefrontTags")
	var storefrontTags: List<String>? = null,
	@field:Expose
	@field:SerializedName(value = "showNotVisibleIndividually")
	var showNotVisibleIndividually: Boolean = false,
	@JvmField
	@field:Expose
	@field:SerializedName(value = "facets")
	var facets: List<FacetPostData>? = arrayListOf(),
	@field:Expose
	@field:SerializedName(value = "searchKeyword")
	var searchKeyword: String? = null

) : Parcelable {

	// Starts from the defaults and fills in everything except filter fields, promotion, tags and facets.
	constructor(
		searchString: String?,
		numberOfRecords: Int?,
		pageNumber: Int?,
		sortKey: String?,
		sortDirection: String?,
		categoryId: String?,
		filterCategoryIds: String?,
		brandIds: String?,
		celebrityId: String?,
		productIds: String?,
		countryCodeAndLanguage: String?,
		isExclusive: Boolean?,
		isHomePick: Boolean?,
		isNew: Boolean?,
		trending: Boolean?,
		plpType: String?,
		skuCode: String?,
		label: String?,
		slug: String?,
		isOutlet: Boolean?,
		productType: String?
	) : this() {
		// Because this() runs first, facets keeps its empty-list default,
		// showNotVisibleIndividually stays false and gender stays null.
		this.searchString = searchString
		this.numberOfRecords = numberOfRecords
		this.pageNumber = pageNumber
		this.sortKey = sortKey
		this.sortDirection = sortDirection
		this.categoryId = categoryId
		this.filterCategoryIds = filterCategoryIds
		this.brandIds = brandIds
		this.celebrityId = celebrityId
		this.productIds = productIds
		this.countryCodeAndLanguage = countryCodeAndLanguage
		this.isExclusive = isExclusive
		this.isHomePick = isHomePick
		this.isNew = isNew
		this.trending = trending
		this.plpType = plpType
		this.skuCode = skuCode
		this.label = label
		this.slug = slug
		this.isOutlet = isOutlet
		this.productType = productType
		}

	// Nullable values are written as a presence flag (0/1) followed by the value.
	override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
		// writeString encodes null itself, so strings need no separate presence flag.
		writeString(searchString)
		// Copying the var into a local lets the smart cast to Int work, since a mutable property
		// could change between the null check and the write.
		val numberOfRecords = numberOfRecords
		if (numberOfRecords == null) {
			writeInt(0)
			} else {
			writeInt(1)
			writeInt(numberOfRecords)
			}
		val pageNumber = pageNumber
		if (pageNumber == null) {
			writeInt(0)
			} else {
			writeInt(1)
			writeInt(pageNumber)
			}
		writeString(sortKey)
		writeString(sortDirection)
		writeString(categoryId)
		writeString(filterCategoryIds)
		writeString(brandIds)
		writeString(celebrityId)
		writeString(productIds)
		writeString(countryCodeAndLanguage)
		val isExclusive = isExclusive
		if (isExclusive == null) {
			writeInt(0)
			} else {
			writeInt(1)
			// A Boolean takes two ints when present, so false is written as 1 then 0, while null
			// is written as a single 0.
			writeInt(if (isExclusive) 1 else 0)
			}
		val isHomePick = isHomePick
		if (isHomePick == null) {
			writeInt(0)
			} else {
			writeInt(1)
			writeInt(if (isHomePick) 1 else 0)
			}
		val isNew = isNew
		if (isNew == null) {
			writeInt(0)
			} else {
			writeInt(1)
			writeInt(if (isNew) 1 else 0)
			}
		val trending = trending
		if (trending == null) {
			writeInt(0)
			} else {
			writeInt(1)
			writeInt(if (trending) 1 else 0)
			}
		writeString(plpType)
		writeString(skuCode)
		writeString(label)
		writeString(slug)
		val isOutlet = isOutlet
		if (isOutlet == null) {
			writeInt(0)
			} else {
			writeInt(1)
			writeInt(if (isOutlet) 1 else 0)
			}
		writeString(filterFields)
		val promotion = promotion
		if (promotion == null) {
			writeInt(0)
			} else {
			writeInt(1)
			// Promotion is written inline with no class name, so the reader must call the
			// Promotions creator directly, in the same position.
			promotion.writeToParcel(out, flags)
			}
		writeString(productType)
		// writeStringList writes its own length, which is -1 for null, so no extra flag is needed;
		// createStringArrayList reverses this.
		writeStringList(storefrontTags)
		// This field is non-null, so it is a single int with no presence flag.
		writeInt(if (showNotVisibleIndividually) 1 else 0)
		val facets = facets
		if (facets == null) {
			writeInt(0)
			} else {
			writeInt(1)
			// For example, two facets write 1, 2 and then each parcelable. An empty list writes 1,
			// 0, which stays distinct from null, written as 0.
			writeInt(facets.size)
			for (facet in facets) {
				// writeParcelable records each facet's class name ahead of its data, which
				// readParcelable needs in order to pick the creator.
				writeParcelable(facet, flags)
				}
			}
		writeString(searchKeyword)
		// This must remain the final write, because createFromParcel reads gender only after
		// building the object.
		writeString(gender)
		}

	// Returns 0 for every instance, so no content flags are reported.
	override fun describeContents(): Int {
		return 0
		}

	// Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
	// when unparcelling.
	companion object CREATOR : Parcelable.Creator<SearchPlusGenericAPI> {
		override fun createFromParcel(parcel: Parcel): SearchPlusGenericAPI {
			val searchString = parcel.readString()
			// The flag is read first because the if condition is evaluated before the second
			// readInt, mirroring the write order.
			val numberOfRecords = if (parcel.readInt() == 0) null else parcel.readInt()
			val pageNumber = if (parcel.readInt() == 0) null else parcel.readInt()
			val sortKey = parcel.readString()
			val sortDirection = parcel.readString()
			val categoryId = parcel.readString()
			val filterCategoryIds = parcel.readString()
			val brandIds = parcel.readString()
			val celebrityId = parcel.readString()
			val productIds = parcel.readString()
			val countryCodeAndLanguage = parcel.readString()
			// For example, the ints 1, 0 yield false. A lone 0 yields null and consumes only one
			// int.
			val isExclusive = if (parcel.readInt() == 0) null else parcel.readInt() != 0
			val isHomePick = if (parcel.readInt() == 0) null else parcel.readInt() != 0
			val isNew = if (parcel.readInt() == 0) null else parcel.readInt() != 0
			val trending = if (parcel.readInt() == 0) null else parcel.readInt() != 0
			val plpType = parcel.readString()
			val skuCode = parcel.readString()
			val label = parcel.readString()
			val slug = parcel.readString()
			val isOutlet = if (parcel.readInt() == 0) null else parcel.readInt() != 0
			val filterFields = parcel.readString()
			// parcelableCreator resolves the Parcelable.Creator of Promotions, matching the inline
			// write that carries no class name.
			val promotion = if (parcel.readInt() == 0) null else parcelableCreator<Promotions>().createFromParcel(parcel)
			val productType = parcel.readString()
			val storefrontTags = parcel.createStringArrayList()
			val showNotVisibleIndividually = parcel.readInt() != 0
			val facets: List<FacetPostData>?
			if (parcel.readInt() == 0) {
				facets = null
				} else {
				val size = parcel.readInt()
				// The element type is nullable because readParcelable can return null. The
				// unchecked cast below then hands the list on as List<FacetPostData>.
				val list = ArrayList<FacetPostData?>(size)
				var i = 0
				while (i != size) {
					// This class's class loader is used to resolve the facet class name recorded
					// by writeParcelable.
					list.add(parcel.readParcelable(SearchPlusGenericAPI::class.java.classLoader))
					i++
					}
				@Suppress("UNCHECKED_CAST")
				facets = list as List<FacetPostData>
				}
			val searchKeyword = parcel.readString()
			// gender is not a constructor parameter, so it is read inside also, after construction
			// and after every preceding read. As a body property of a data class, it is also left
			// out of equals, hashCode, toString and copy.
			return SearchPlusGenericAPI(
				searchString, numberOfRecords, pageNumber, sortKey, sortDirection, categoryId,
				filterCategoryIds, brandIds, celebrityId, productIds, countryCodeAndLanguage,
				isExclusive, isHomePick, isNew, trending, plpType, skuCode, label, slug, isOutlet,
				filterFields, promotion, productType, storefrontTags, showNotVisibleIndividually,
				facets, searchKeyword
				).also { it.gender = parcel.readString() }
			}

		/**
		 * Parcel uses this to allocate typed arrays, so every slot starts as null.
		 */
		override fun newArray(size: Int): Array<SearchPlusGenericAPI?> {
			return arrayOfNulls(size)
			}
		}

	// Store gender ("men", "women" or "0") that DynamicLayeredFilterActivity.apidata sets on its request.
	@field:Expose
	@field:SerializedName(value = "gender")
	var gender: String? = null
	}
