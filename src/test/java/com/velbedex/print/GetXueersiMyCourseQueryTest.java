/*
 * Checks the course query's request body, response parsing, compiled field tree and equality
 * without a server. The request is written through MapJsonWriter so its body can be inspected as a
 * map, and the response is parsed from a string literal. The field tree is compared with the field
 * names cut from the query document's text.
 */
package com.velbedex.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.Operations;
import com.apollographql.apollo3.api.json.MapJsonWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class GetXueersiMyCourseQueryTest
{
	final GetXueersiMyCourseQuery query = new GetXueersiMyCourseQuery();

	@Test
	public void composesTheRequest()
	{
		MapJsonWriter writer = new MapJsonWriter();
		Operations.composeJsonRequest(query, writer);
		Map<?, ?> body = (Map<?, ?>) writer.root();

		assertEquals("GetXueersiMyCourse", body.get("operationName"));
		assertEquals(query.document(), body.get("query"));
		// The query has no variables, yet the body must carry an empty map under variables; an
		// absent key would give null and fail.
		assertEquals(Collections.emptyMap(), body.get("variables"));
	}

	@Test
	public void parsesCoursesWithMissingFieldsAsNull()
	{
		// The first course fills all fifteen fields and adds an unknown key with nested content,
		// which parsing must pass over. The second course has only id, an explicit null name and
		// totalCount.
		String json = "{\"data\":{\"xueersi\":{\"currentUserCourses\":["
			+ "{\"id\":\"c1\",\"name\":\"Maths\",\"icon\":\"i.png\",\"difficulty\":\"A\",\"semester\":\"Autumn\","
			+ "\"subjectName\":\"Maths\",\"gradeName\":\"Grade 3\",\"tagArray\":[\"new\",\"hot\"],\"images\":[],"
			+ "\"totalCount\":20,\"finishedCount\":5,\"expiresAt\":\"2027-01-01\",\"paid\":true,\"price\":9900,"
			+ "\"priceYuan\":99.5,\"unknown\":{\"a\":[1]}},"
			+ "{\"id\":\"c2\",\"name\":null,\"totalCount\":3}]}}}";
		List<GetXueersiMyCourseQuery.CurrentUserCourse> courses =
			Operations.parseJsonResponse(query, json).data.getXueersi().getCurrentUserCourses();

		assertEquals(new GetXueersiMyCourseQuery.CurrentUserCourse("c1", "Maths", "i.png", "A", "Autumn", "Maths",
			"Grade 3", Arrays.asList("new", "hot"), Collections.emptyList(), 20, 5, "2027-01-01", true, 9900, 99.5),
			courses.get(0));
		// An explicit null and a missing key both give a null field.
		assertEquals(new GetXueersiMyCourseQuery.CurrentUserCourse("c2", null, null, null, null, null, null, null,
			null, 3, null, null, null, null, null), courses.get(1));
	}

	@Test
	public void rootFieldSelectsTheDocumentsFields()
	{
		CompiledField root = query.rootField();
		CompiledField xueersi = (CompiledField) root.getSelections().get(0);
		CompiledField courses = (CompiledField) xueersi.getSelections().get(0);
		List<String> names = new ArrayList<>();
		for ( CompiledSelection field : courses.getSelections() )
			names.add(((CompiledField) field).getName());

		assertEquals("data", root.getName());
		assertEquals("xueersi", xueersi.getName());
		assertEquals("currentUserCourses", courses.getName());
		String document = query.document();
		// 21 is the length of "currentUserCourses { ", so the cut starts at the first selected
		// field and ends at the first " }", which closes that innermost block. This relies on a
		// single-line document with single spaces between names.
		String fields = document.substring(document.indexOf("currentUserCourses { ") + 21, document.indexOf(" }"));
		// Order matters: the selections must list the fields exactly as the document does.
		assertEquals(Arrays.asList(fields.split(" ")), names);
	}

	@Test
	public void instancesAreEqual()
	{
		// Separate instances must be equal and hash alike, so one query can stand for another in
		// sets or maps.
		assertEquals(query, new GetXueersiMyCourseQuery());
		assertEquals(query.hashCode(), new GetXueersiMyCourseQuery().hashCode());
	}
}
