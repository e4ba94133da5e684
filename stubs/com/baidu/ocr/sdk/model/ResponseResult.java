// Plain stand-in for the Baidu OCR SDK's ResponseResult: only used as the type of an answer that is not read.
package com.baidu.ocr.sdk.model;

public class ResponseResult {
}
