/*
 * Pairs two Product values into one order, and the order of the two matters: (a, b) is not equal
 * to (b, a).
 */
package co.touchlab.pietops.api;

public class DoubleOrder {
    private Product firstPizza;
    private Product secondPizza;

    public DoubleOrder(Product firstPizza, Product secondPizza) {
        this.firstPizza = firstPizza;
        this.secondPizza = secondPizza;
    }

    public Product getFirstPizza() {
        return firstPizza;
    }

    public Product getSecondPizza() {
        return secondPizza;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DoubleOrder that = (DoubleOrder) o;

        // Compares the two products by reference with != and ==, not with equals.
        if (firstPizza != that.firstPizza) return false;
        return secondPizza == that.secondPizza;

    }

    @Override
    public int hashCode() {
        // Combines the two hash codes with the usual factor 31, and a null product counts as 0.
        int result = firstPizza != null ? firstPizza.hashCode() : 0;
        result = 31 * result + (secondPizza != null ? secondPizza.hashCode() : 0);
        return result;
    }
}
