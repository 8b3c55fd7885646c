package data;

/**
 * A point of the drawing; callers read and change x and y in place.
 */
class Coord {
    public int x;
    public int y;

    public Coord() {
    }

    public Coord(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
