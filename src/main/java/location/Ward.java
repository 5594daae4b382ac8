package location;

/** A ward or commune of a district; like a district, its search name is its name without diacritics. */
public class Ward extends District {

    public Ward(String id, String name) {
        super(id, name);
    }
}
