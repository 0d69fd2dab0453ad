/*
 * Defines a GraphQL query with no variables, built on Apollo Kotlin, that asks for the current
 * user's courses under the xueersi field and maps the reply into nested nullable data classes.
 * Apollo sends the request using document, id and name. It then parses the reply through the
 * generated response adapter into Data, while rootField links the selection set to the QueryRoot
 * type.
 */
package com.velbedex.print

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.velbedex.print.adapter.GetXueersiMyCourseQuery_ResponseAdapter
import com.velbedex.print.selections.GetXueersiMyCourseQuerySelections
import com.velbedex.print.type.QueryRoot

class GetXueersiMyCourseQuery : Query<GetXueersiMyCourseQuery.Data> {

    companion object {
        /**
         * Apollo can send this fixed id in place of the full document, so it has to stay paired
         * with OPERATION_DOCUMENT. Editing the query text without a new id would break that
         * pairing.
         */
        const val OPERATION_ID: String = "2db0072c169645d58d24f75aebf51255f143367e54809caa9335fd3c619a1afd"
        const val OPERATION_NAME: String = "GetXueersiMyCourse"
        val OPERATION_DOCUMENT: String
            get() = "query GetXueersiMyCourse { xueersi { currentUserCourses { id name icon difficulty semester subjectName gradeName tagArray images totalCount finishedCount expiresAt paid price priceYuan } } }"
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<Data> = GetXueersiMyCourseQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data",QueryRoot.type).selections(GetXueersiMyCourseQuerySelections.__root).build()

    @Suppress("UNCHECKED_CAST", "UNUSED_CAST")
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // This query has no variables to write
    }

    /**
     * Equality goes by class alone because the query has no variables. Any two instances compare
     * equal and hash alike, so they are interchangeable as keys.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == this::class

    override fun hashCode(): Int = this::class.hashCode()

    data class Data(
        val xueersi: Xueersi?,
    ) : Query.Data

    data class Xueersi(
        val currentUserCourses: List<CurrentUserCourse>?,
    )

    data class CurrentUserCourse(
        val id: String?,
        val name: String?,
        val icon: String?,
        val difficulty: String?,
        val semester: String?,
        val subjectName: String?,
        val gradeName: String?,
        val tagArray: List<String>?,
        val images: List<String>?,
        val totalCount: Int?,
        val finishedCount: Int?,
        val expiresAt: String?,
        val paid: Boolean?,
        val price: Int?,
        val priceYuan: Double?,
    )
}
