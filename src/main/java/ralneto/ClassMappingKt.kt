package ralneto

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

fun <T : Any> KClass<T>.getJavaClass(): Class<T> =
        (this as ClassReference).jClass as Class<T>

fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    val jClass = (this as ClassReference).jClass as Class<T>
    if (!jClass.isPrimitive) return jClass
    @Suppress("UNCHECKED_CAST")
    return when (jClass.name) {
        "boolean" -> java.lang.Boolean::class.javaObjectType
        "byte" -> java.lang.Byte::class.javaObjectType
        "char" -> java.lang.Character::class.javaObjectType
        "short" -> java.lang.Short::class.javaObjectType
        "int" -> java.lang.Integer::class.javaObjectType
        "float" -> java.lang.Float::class.javaObjectType
        "long" -> java.lang.Long::class.javaObjectType
        "double" -> java.lang.Double::class.javaObjectType
        "void" -> java.lang.Void::class.javaObjectType
        else -> jClass
    } as Class<T>
}
