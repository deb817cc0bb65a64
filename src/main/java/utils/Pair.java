/*
 * Holds an item and its value, of independent types, set once in the constructor and then only
 * read.
 */
package utils;

/**
 * Dvojice položky a její hodnoty.
 */
public class Pair<T, U> {

    private final T item;
    private final U value;

    public Pair(T item, U value) {
        this.item = item;
        this.value = value;
    }

    public T getItem() {
        return item;
    }

    public U getValue() {
        return value;
    }
}
