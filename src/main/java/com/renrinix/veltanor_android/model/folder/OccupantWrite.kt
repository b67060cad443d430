package com.renrinix.veltanor_android.model.folder

/**
 * The body of POST occupants: a new occupant starts empty and is filled in by its sections.
 */
class OccupantWrite
