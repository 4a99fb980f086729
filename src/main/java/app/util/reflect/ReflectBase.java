/*
 * Abstract, with no members beyond an explicit public no-argument constructor.
 */
package app.util.reflect;

/**
 * Base of the classes InstanceFactory builds by reflection: each has a public no-arg constructor.
 */
public abstract class ReflectBase {

    public ReflectBase() {
    }
}
