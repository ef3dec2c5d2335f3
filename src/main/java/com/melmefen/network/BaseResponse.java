/*
 * Empty response model, used as the result type for endpoints whose reply fields are never read.
 */
package com.melmefen.network;

public class BaseResponse
{
    public BaseResponse()
    {
    }
}
