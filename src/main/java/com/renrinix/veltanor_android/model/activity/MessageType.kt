/*
 * Names the two message directions by integer id: SENT is 0 and RECEIVED is 1.
 */
package com.renrinix.veltanor_android.model.activity

enum class MessageType(val id: Int) {
    SENT(0),
    RECEIVED(1);
}
