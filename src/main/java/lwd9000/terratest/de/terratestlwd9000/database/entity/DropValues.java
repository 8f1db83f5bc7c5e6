/*
 * Plain holder for one drop name; without Entity it is not a Room table.
 */
package lwd9000.terratest.de.terratestlwd9000.database.entity;

public class DropValues {

    private String dropName;

    public String getDropName() {
        return dropName;
    }

    public void setDropName(String dropName) {
        this.dropName = dropName;
    }
}
