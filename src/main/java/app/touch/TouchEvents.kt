package app.touch

// The gestures and handlers that TouchEventRouter takes and hands out; they carry no data.

class SwipeEvent

/**
 * Pan and fling each come as a start and an end event.
 */
class PanStart

class PanEnd

class FlingStart

class FlingEnd

class RotateEvent

class PinchEvent

interface LinkClickListener

interface ImageTapListener
