/*
 * Builds an OkHttp multipart form body with a text part named payload, then one file part per list
 * entry, using the caller's boundary.
 */
package com.taldezo.icao.utils;

import com.taldezo.icao.network.MultipartFile;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * This class use for building the body of request.
 */
public class RequestUtils {

  public static RequestBody getMultipartRequestBody(String payload, String boundary, List<MultipartFile> multipartFileList) {
    MultipartBody.Builder requestBody = new MultipartBody.Builder(boundary);
    requestBody.setType(MultipartBody.FORM);
    requestBody.addFormDataPart("payload", payload);
    // A null list leaves only the payload part; each file part is named by its key and carries the
    // file's own name.
    if (multipartFileList != null) {
      for (MultipartFile file : multipartFileList) {
        RequestBody body = RequestBody.create(MultipartBody.FORM, file.getFile());
        requestBody.addFormDataPart(file.getKey(), file.getFile().getName(), body);
      }
    }
    return requestBody.build();
  }
}
