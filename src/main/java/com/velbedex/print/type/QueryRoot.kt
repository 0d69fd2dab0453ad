/*
 * Holds the GraphQL object type named QueryRoot as one shared constant.
 */
package com.velbedex.print.type

import com.apollographql.apollo3.api.ObjectType

public class QueryRoot {
  public companion object {
    public val type: ObjectType = ObjectType.Builder(name = "QueryRoot").build()
  }
}
