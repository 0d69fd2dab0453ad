/*
 * Describes, as a tree of compiled fields, the selection the course query asks for. The root field
 * xueersi is of object type Xueersi, its one field currentUserCourses is a list of
 * CurrentUserCourse objects, and each of those carries fifteen fields. A parent needs its
 * children's list when it is built, so the lists are declared from the leaves up. The names and
 * their order match the response adapter's RESPONSE_NAMES and the query document, and the query
 * test checks the second of these.
 */
package com.velbedex.print.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledBooleanType
import com.apollographql.apollo3.api.CompiledFloatType
import com.apollographql.apollo3.api.CompiledIntType
import com.apollographql.apollo3.api.CompiledStringType
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.list
import kotlin.collections.List

public object GetXueersiMyCourseQuerySelections {
  /**
   * None of these types is marked notNull(), so each field may be null, as the Nullable adapters
   * expect. priceYuan uses GraphQL's Float, which is double precision and is read as a Double.
   */
  private val __currentUserCourses: List<CompiledSelection> = listOf(
        CompiledField.Builder(
          name = "id",
          type = CompiledStringType
        ).build(),
        CompiledField.Builder(
          name = "name",
          type = CompiledStringType
        ).build(),
        CompiledField.Builder(
          name = "icon",
          type = CompiledStringType
        ).build(),
        CompiledField.Builder(
          name = "difficulty",
          type = CompiledStringType
        ).build(),
        CompiledField.Builder(
          name = "semester",
          type = CompiledStringType
        ).build(),
        CompiledField.Builder(
          name = "subjectName",
          type = CompiledStringType
        ).build(),
        CompiledField.Builder(
          name = "gradeName",
          type = CompiledStringType
        ).build(),
        CompiledField.Builder(
          name = "tagArray",
          type = CompiledStringType.list()
        ).build(),
        CompiledField.Builder(
          name = "images",
          type = CompiledStringType.list()
        ).build(),
        CompiledField.Builder(
          name = "totalCount",
          type = CompiledIntType
        ).build(),
        CompiledField.Builder(
          name = "finishedCount",
          type = CompiledIntType
        ).build(),
        CompiledField.Builder(
          name = "expiresAt",
          type = CompiledStringType
        ).build(),
        CompiledField.Builder(
          name = "paid",
          type = CompiledBooleanType
        ).build(),
        CompiledField.Builder(
          name = "price",
          type = CompiledIntType
        ).build(),
        CompiledField.Builder(
          name = "priceYuan",
          type = CompiledFloatType
        ).build()
      )

  /**
   * The field's type is a list wrapped around an object type named CurrentUserCourse, and
   * selections() attaches the fifteen fields above as its children.
   */
  private val __xueersi: List<CompiledSelection> = listOf(
        CompiledField.Builder(
          name = "currentUserCourses",
          type = ObjectType.Builder(name = "CurrentUserCourse").build().list()
        ).selections(__currentUserCourses)
        .build()
      )

  /**
   * The query test reaches this tree under a root field named data and takes xueersi as its first
   * child.
   */
  public val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
          name = "xueersi",
          type = ObjectType.Builder(name = "Xueersi").build()
        ).selections(__xueersi)
        .build()
      )
}
