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
        "boolean" -> Boolean::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Character::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Integer::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.javaObjectType
        else -> jClass
    } as Class<T>
}
