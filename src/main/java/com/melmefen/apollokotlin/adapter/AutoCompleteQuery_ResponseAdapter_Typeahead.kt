/*
 * Decodes one suggestion: a nodeType string and the node it points to. It hands the node off to
 * the Node adapter and writes both fields back in the same order.
 */
package com.melmefen.apollokotlin.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.melmefen.apollokotlin.AutoCompleteQuery.Node
import com.melmefen.apollokotlin.AutoCompleteQuery.Typeahead

object AutoCompleteQuery_ResponseAdapter_Typeahead : Adapter<Typeahead> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodeType",
    "node"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Typeahead {
    var _nodeType: String? = null
    var _node: Node? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _nodeType = StringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers the node object. The Node adapter needs this because it rewinds the
        // reader once for each matching fragment.
        1 -> _node = AutoCompleteQuery_ResponseAdapter_Node.obj(true).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Both fields are required, so a suggestion lacking nodeType or node throws
    // NullPointerException.
    return Typeahead(
      nodeType = _nodeType!!,
      node = _node!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: Typeahead
  ) {
    writer.name("nodeType")
    StringAdapter.toJson(writer, customScalarAdapters, value.nodeType)
    writer.name("node")
    AutoCompleteQuery_ResponseAdapter_Node.obj(true).toJson(writer, customScalarAdapters,
        value.node)
  }
}
