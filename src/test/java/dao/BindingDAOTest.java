package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import database.DBConnection;
import database.TestDb;

import java.sql.Connection;

import org.junit.Test;

public class BindingDAOTest {

    @Test
    public void lookupsAnswerMinusOneWithoutABinding() throws Exception {
        TestDb.reset();
        try (Connection conn = DBConnection.getInstance().getConnection()) {
            BindingDAO.addToSuperNodeBinding(10, 20, conn);
            BindingDAO.addToStationBinding(10, 30, conn);

            assertEquals(10, BindingDAO.getMezoNodeId(20, conn));
            assertEquals(20, BindingDAO.getMicroMakroNodeId(10, conn));
            assertEquals(10, BindingDAO.getStationInMezoId(30, conn));
            assertEquals(30, BindingDAO.getMezoIdInStation(10, conn));
            assertTrue(BindingDAO.isMezoNode(20, conn) && BindingDAO.isMakroNode(10, conn) && BindingDAO.isMicroMakroNode(20, conn));

            assertEquals(-1, BindingDAO.getMezoNodeId(10, conn));
            assertEquals(-1, BindingDAO.getMicroMakroNodeId(20, conn));
            assertEquals(-1, BindingDAO.getMakroNodeId(10, conn));
            assertEquals(-1, BindingDAO.getStationInMezoId(10, conn));
            assertEquals(-1, BindingDAO.getMezoIdInStation(30, conn));

            BindingDAO.deleteFromSuperNodeBinding(20, conn);
            BindingDAO.deleteStationFromStationBinding(30, conn);
            assertFalse(BindingDAO.isMezoNode(20, conn) || BindingDAO.isStationInMezo(30, conn) || BindingDAO.isMezoInStation(10, conn));
        }
    }
}
