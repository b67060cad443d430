// Stand-in for the Places SDK's AutocompleteActivityMode (places, not served).
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { FULLSCREEN, OVERLAY }
