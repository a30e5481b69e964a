package app.timestarter;

/** Marks an object that ActivityRouter routes as active or inactive. */
public interface Routable {
}
