package com.wellebex.cardlib;

/**
 * Object used to bundle required values for card movement and perform inverse.
 * Extra object wraps any extra values required by the piles (Waste size and Tableau Ex switch)
 */
public class Undo {
    /**
     * The piles build this the other way round from the move itself. source is the pile that now
     * holds the cards and is undone from, and destination is the pile that gets them back.
     */
    public final Piles source;
    public final int sourceIndex;
    public final Piles destination;
    public final int destinationIndex;
    public final int size;
    /**
     * The default Extra is displaySize 1 with no switch. The other constructors replace it after
     * the chained call.
     */
    public Extra extra = new Extra();

    /**
     * Undo constructer.
     * @param source source pile type
     * @param sourceIndex
     * @param destination destination pile type
     * @param size
     */
    public Undo(Piles source,
                int sourceIndex,
                Piles destination,
                int destinationIndex,
                int size) {

        // Zero-card moves are rejected when the record is built. Callers must not record an empty
        // move; SolitaireStock.fill passes stack.size() here.
        if (size <= 0) {
            throw new RuntimeException("Undo constructor: size should be more than 0.");
        }

        this.source = source;
        this.sourceIndex = sourceIndex;
        this.destination = destination;
        this.destinationIndex = destinationIndex;
        this.size = size;
    }

    /**
     * Undo constructer.
     * @param source source pile type
     * @param sourceIndex
     * @param destination destination pile type
     * @param size
     */
    public Undo(Piles source,
                int sourceIndex,
                Piles destination,
                int destinationIndex,
                int size,
                int displaySize) {

        this(source,sourceIndex,destination,destinationIndex, size);
        this.extra = new Extra(displaySize);
    }

    /**
     * Undo constructer.
     * @param source source pile type
     * @param sourceIndex
     * @param destination destination pile type
     * @param size
     */
    public Undo(Piles source,
                int sourceIndex,
                Piles destination,
                int destinationIndex,
                int size,
                boolean switchExTopCard) {

        this(source,sourceIndex,destination,destinationIndex, size);
        this.extra = new Extra(switchExTopCard);
    }

    public Undo(Piles source,
                int sourceIndex,
                Piles destination,
                int destinationIndex,
                int size,
                Extra extra) {

        this(source,sourceIndex,destination,destinationIndex, size);
        // extra is stored as given. A null replaces the default rather than falling back to it.
        this.extra = extra;
    }


    /**
     * Holds the giving pile's state so that undo can restore it: the Waste display size and the
     * Tableau switch flag.
     */
    public static class Extra {

        public final int displaySize;
        public final boolean switchExTopCard;

        public Extra() {
            displaySize = 1;
            switchExTopCard = false;
        }
        public Extra(int displaySize) {
            this.displaySize = displaySize;
            this.switchExTopCard = false;
        }
        public Extra(boolean switchExTopCard) {
            this.displaySize = 1;
            this.switchExTopCard = switchExTopCard;
        }

    }

}
