/*
 * Converts media records between the persisted PropertyMediaDB form and PropertyMedia by copying
 * the same eight fields in each direction.
 */
@file:JvmName("PropertyMediaDBKt")

package com.renrinix.veltanor_android.model.property

fun PropertyMediaDB.toPropertyMedia(): PropertyMedia {
    val media = PropertyMedia()
    media.original = original
    media.id = id
    media.title = title
    media.createdAt = createdAt
    media.updatedAt = updatedAt
    media.thumbnail = thumbnail
    media.preview = preview
    media.isVideo = isVideo
    return media
}

/**
 * The UUID generated by PropertyMediaDB's constructor is overwritten here by the source id, so a
 * null source id stays null.
 */
fun PropertyMedia.toPropertyMediaDB() = PropertyMediaDB().apply {
    original = this@toPropertyMediaDB.original
    id = this@toPropertyMediaDB.id
    title = this@toPropertyMediaDB.title
    createdAt = this@toPropertyMediaDB.createdAt
    updatedAt = this@toPropertyMediaDB.updatedAt
    thumbnail = this@toPropertyMediaDB.thumbnail
    preview = this@toPropertyMediaDB.preview
    isVideo = this@toPropertyMediaDB.isVideo
}
