/*
 * Turns a list of weighted items into an ordered list of values, either in list order or in a
 * random order biased by weight.
 */
package com.prisario.ads.core;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class WeightedPicker<T> {
    // Orders the values by repeated weighted random draws without replacement
    private List<T> pickWeighted(List<WeightedItem<T>> items) {
        // Works on a copy so the caller's list is not modified.
        List<WeightedItem<T>> input = new LinkedList<>(items);
        List<T> output = new LinkedList<>();
        Random random = new Random();
        while (!input.isEmpty()) {
            int selected = 0;
            int totalWeight = 0;
            for (WeightedItem<T> item : input) {
                totalWeight += item.weight;
            }
            // Once only zero-weight items remain, they are dropped from the output rather than
            // appended. A negative total would make nextInt throw.
            if (totalWeight == 0) {
                break;
            }
            // Example: weights 1 and 3 give a total of 4. A draw of 0 picks the first item and a
            // draw of 1 to 3 picks the second, so the second item comes first three times in four.
            int randomWeight = random.nextInt(totalWeight);
            int weightSum = 0;
            for (int w = 0; w < input.size(); w++) {
                weightSum += input.get(w).weight;
                if (randomWeight < weightSum) {
                    selected = w;
                    break;
                }
            }
            output.add(input.remove(selected).value);
        }
        return output;
    }

    private List<T> pickValues(List<WeightedItem<T>> items) {
        List<T> values = new LinkedList<>();
        for (WeightedItem<T> item : items) {
            values.add(item.value);
        }
        return values;
    }

    public List<T> pick(List<WeightedItem<T>> list, boolean weighted) {
        if (weighted) {
            return pickWeighted(list);
        }
        return pickValues(list);
    }

    public static class WeightedItem<T> {
        public T value;
        public int weight;

        public WeightedItem(T value, int weight) {
            this.value = value;
            this.weight = weight;
        }
    }
}
