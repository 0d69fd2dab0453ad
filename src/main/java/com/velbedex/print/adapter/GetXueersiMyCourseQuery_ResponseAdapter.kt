/*
 * Turns the JSON response of the course query into GetXueersiMyCourseQuery objects and back, with
 * one adapter per level: Data holds the xueersi object, Xueersi holds the list currentUserCourses,
 * and CurrentUserCourse holds fifteen fields. Each fromJson walks the keys of an object the caller
 * has already opened, which the obj() wrapper does for the nested levels, and builds the result
 * from the values it saw. Each toJson writes the same keys back in a fixed order. Every field at
 * every level is nullable, so an absent key and an explicit null give the same result.
 */
package com.velbedex.print.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.velbedex.print.GetXueersiMyCourseQuery
import kotlin.collections.List

public object GetXueersiMyCourseQuery_ResponseAdapter {
  public object Data : Adapter<GetXueersiMyCourseQuery.Data> {
    /**
     * A key's position in this list is its branch number in fromJson's when, so the two must keep
     * the same order.
     */
    public val RESPONSE_NAMES: List<String> = listOf("xueersi")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetXueersiMyCourseQuery.Data {
      // Stays null when the response has no xueersi key, so a missing object and an explicit null
      // give the same Data.
      var _xueersi: GetXueersiMyCourseQuery.Xueersi? = null

      while(true) {
        // selectName gives the index of the next key that is in RESPONSE_NAMES and passes over
        // other keys, such as the unknown key in the query test. It gives -1 once the object has
        // no more keys, and the else branch then ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _xueersi = Xueersi.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GetXueersiMyCourseQuery.Data(
        xueersi = _xueersi
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetXueersiMyCourseQuery.Data,
    ): Unit {
      // The key is written even when the value is null, so the output always carries xueersi,
      // while the input may lack it.
      writer.name("xueersi")
      Xueersi.obj().nullable().toJson(writer, customScalarAdapters, value.xueersi)
    }
  }

  public object Xueersi : Adapter<GetXueersiMyCourseQuery.Xueersi> {
    public val RESPONSE_NAMES: List<String> = listOf("currentUserCourses")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetXueersiMyCourseQuery.Xueersi {
      var _currentUserCourses: List<GetXueersiMyCourseQuery.CurrentUserCourse>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // list() reads a JSON array, and nullable() outside it lets the whole list be null; each
          // element is one object read by CurrentUserCourse through obj().
          0 -> _currentUserCourses = CurrentUserCourse.obj().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GetXueersiMyCourseQuery.Xueersi(
        currentUserCourses = _currentUserCourses
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetXueersiMyCourseQuery.Xueersi,
    ): Unit {
      writer.name("currentUserCourses")
      CurrentUserCourse.obj().list().nullable().toJson(writer, customScalarAdapters, value.currentUserCourses)
    }
  }

  public object CurrentUserCourse : Adapter<GetXueersiMyCourseQuery.CurrentUserCourse> {
    /**
     * Positions 0 to 14 are the branches of the when in fromJson, so adding or moving a name
     * without moving its branch would put values into the wrong fields. The order is the same as
     * in the query's selections.
     */
    public val RESPONSE_NAMES: List<String> = listOf("id", "name", "icon", "difficulty", "semester",
        "subjectName", "gradeName", "tagArray", "images", "totalCount", "finishedCount", "expiresAt",
        "paid", "price", "priceYuan")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetXueersiMyCourseQuery.CurrentUserCourse {
      // Every local starts as null and is set only when its key appears. The query test's second
      // course gives only id, a null name and totalCount, so it comes back with fourteen fields
      // null and only id and totalCount set.
      var _id: String? = null
      var _name: String? = null
      var _icon: String? = null
      var _difficulty: String? = null
      var _semester: String? = null
      var _subjectName: String? = null
      var _gradeName: String? = null
      var _tagArray: List<String>? = null
      var _images: List<String>? = null
      var _totalCount: Int? = null
      var _finishedCount: Int? = null
      var _expiresAt: String? = null
      var _paid: Boolean? = null
      var _price: Int? = null
      var _priceYuan: Double? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _icon = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _difficulty = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _semester = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _subjectName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _gradeName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The list may be null or absent, but its items are read with the non-null
          // StringAdapter, so a null item inside the array is not accepted. An empty array, like
          // images in the test, gives an empty list.
          7 -> _tagArray = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          8 -> _images = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          9 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          10 -> _finishedCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          11 -> _expiresAt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          12 -> _paid = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          13 -> _price = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // price and priceYuan are read by separate adapters, an Int and a Double. Nothing here
          // derives one from the other: the test's 9900 and 99.5 are both taken as given.
          14 -> _priceYuan = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GetXueersiMyCourseQuery.CurrentUserCourse(
        id = _id,
        name = _name,
        icon = _icon,
        difficulty = _difficulty,
        semester = _semester,
        subjectName = _subjectName,
        gradeName = _gradeName,
        tagArray = _tagArray,
        images = _images,
        totalCount = _totalCount,
        finishedCount = _finishedCount,
        expiresAt = _expiresAt,
        paid = _paid,
        price = _price,
        priceYuan = _priceYuan
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetXueersiMyCourseQuery.CurrentUserCourse,
    ): Unit {
      // All fifteen keys are written in RESPONSE_NAMES order, with an explicit JSON null for each
      // null field. A course parsed from three keys is therefore written back with fifteen.
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("icon")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.icon)

      writer.name("difficulty")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.difficulty)

      writer.name("semester")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.semester)

      writer.name("subjectName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.subjectName)

      writer.name("gradeName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.gradeName)

      writer.name("tagArray")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tagArray)

      writer.name("images")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.images)

      writer.name("totalCount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)

      writer.name("finishedCount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.finishedCount)

      writer.name("expiresAt")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.expiresAt)

      writer.name("paid")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.paid)

      writer.name("price")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.price)

      writer.name("priceYuan")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.priceYuan)
    }
  }
}
