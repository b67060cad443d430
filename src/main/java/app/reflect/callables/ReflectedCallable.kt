package app.reflect.callables

/**
 * A callable member found by reflection; R is the type of its result.
 */
interface ReflectedCallable<out R>
