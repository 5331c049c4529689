/*
 * Declares storage operations for `IgnitionDataEntity` rows: bulk insert, single and full delete,
 * listing, and two lookups.
 */
package net.dorsatro.db;

import java.util.List;

public interface IgnitionDataEntityDao {

    void insertAll(List<IgnitionDataEntity> dataModelEntities);

    void delete(IgnitionDataEntity ignitionDataEntity);

    void deleteAll();

    List<IgnitionDataEntity> getAll();

    IgnitionDataEntity findByVehicleId(String vehicleId);

    IgnitionDataEntity findByLastID();
}
