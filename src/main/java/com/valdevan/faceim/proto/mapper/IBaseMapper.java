/*
 * Contract for a one-way conversion of a source object into a result object.
 */
package com.valdevan.faceim.proto.mapper;

public interface IBaseMapper<SOURCE, RESULT> {
    RESULT transform(SOURCE source);
}
