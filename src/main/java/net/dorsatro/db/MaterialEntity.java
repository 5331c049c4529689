package net.dorsatro.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One material from the deployment dropdown. material is the full server name, such as
 * "20-FT-OPEN"; type and size are its parts after and before the last '-'.
 */
@Entity
public class MaterialEntity {
    /**
     * The server's material id. 0 lets SQLite assign one instead.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The full name such as "20-FT-OPEN", from which size "20-FT" and type "OPEN" come.
     */
    private String material;
    private String type;
    private String size;

    /**
     * Room builds rows through this constructor, so the parameter names must stay equal to the
     * field names.
     */
    public MaterialEntity(int id, String material, String type, String size) {
        this.id = id;
        this.material = material;
        this.type = type;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public String getMaterial() {
        return material;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }
}
