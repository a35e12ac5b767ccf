package com.valsalia.parse;

/** What a semantic action may do to the running parser. */
public interface ParserState {
    /** Called by the action of the start production ($START ::= sql_list EOF): input accepted, stop. */
    void pop();
}
