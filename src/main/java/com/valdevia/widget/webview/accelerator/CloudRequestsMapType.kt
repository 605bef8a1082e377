/*
 * Gson type token used to parse a string-keyed map of CloudRequests.
 */
package com.valdevia.widget.webview.accelerator

import com.google.gson.reflect.TypeToken

internal class CloudRequestsMapType :
    TypeToken<Map<String, PreloadConfig.CloudRequests>>()
