/*
 * Response envelope in which Lombok generates the accessors, while getData returns data, or result
 * when data is null.
 */
package com.utils.http;

import lombok.Data;

@Data
public class ReponseInfo<T> {
    private String code;
    private String msg;
    private T data;
    private T result;

    public T getData(){
        return data != null ? data : result;
    }
}
