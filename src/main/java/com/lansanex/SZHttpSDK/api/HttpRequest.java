/*
 * Stores one listener of the nested single-method callback type, set either through setMresponse
 * or directly on the public field.
 */
package com.lansanex.SZHttpSDK.api;

public class HttpRequest {

    public void getReturnurl(onHttpRecurrence urlReturnListener){

    }
    public onHttpRecurrence mresponse;
     public interface onHttpRecurrence{
        void getParameters(String str);

    }

    public void setMresponse(onHttpRecurrence mresponse) {
        this.mresponse = mresponse;
    }
}
