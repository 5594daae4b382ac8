package location;

/** A province or centrally governed city; provinces sort by name. */
public class Province implements Comparable<Province> {
    private final String id, name;

    public Province(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Province other) {
        return name.compareTo(other.name);
    }
}
