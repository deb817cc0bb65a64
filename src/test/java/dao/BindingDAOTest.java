/*
 * Runs BindingDAO and the three link DAOs against the in-memory test database. The first test
 * checks which id each binding lookup answers and that it answers -1 where there is no binding.
 * The second wraps the connection to record every Statement the calls open, then checks that all
 * of them are closed and that no extra session stays open. Both tests start from TestDb.reset, so
 * every table is empty.
 */
package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import config.Config;

import database.DBConnection;
import database.TestDb;

import graph.Graph;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import links.LinkMezo;
import links.LinkMicroMakro;

import oracle.spatial.geometry.JGeometry;

import org.junit.Test;

public class BindingDAOTest {

    @Test
    public void lookupsAnswerMinusOneWithoutABinding() throws Exception {
        TestDb.reset();
        try (Connection conn = DBConnection.getInstance().getConnection()) {
            // The asserts below show the order of the arguments: 10 is found as the mezo id for
            // 20, and 20 as the micro/makro id for 10.
            BindingDAO.addToSuperNodeBinding(10, 20, conn);
            // From the asserts, station 30 maps to mezo id 10 and mezo id 10 maps back to 30.
            BindingDAO.addToStationBinding(10, 30, conn);

            assertEquals(10, BindingDAO.getMezoNodeId(20, conn));
            assertEquals(20, BindingDAO.getMicroMakroNodeId(10, conn));
            assertEquals(10, BindingDAO.getStationInMezoId(30, conn));
            assertEquals(30, BindingDAO.getMezoIdInStation(10, conn));
            assertTrue(BindingDAO.isMezoNode(20, conn) && BindingDAO.isMakroNode(10, conn) && BindingDAO.isMicroMakroNode(20, conn));

            // Each lookup works in one direction only, so asking with the other id of a stored
            // pair gives -1, not the partner.
            assertEquals(-1, BindingDAO.getMezoNodeId(10, conn));
            assertEquals(-1, BindingDAO.getMicroMakroNodeId(20, conn));
            assertEquals(-1, BindingDAO.getMakroNodeId(10, conn));
            assertEquals(-1, BindingDAO.getStationInMezoId(10, conn));
            assertEquals(-1, BindingDAO.getMezoIdInStation(30, conn));

            // The deletes take the micro/makro id 20 and the station id 30, and each of them
            // clears its whole pair.
            BindingDAO.deleteFromSuperNodeBinding(20, conn);
            BindingDAO.deleteStationFromStationBinding(30, conn);
            assertFalse(BindingDAO.isMezoNode(20, conn) || BindingDAO.isStationInMezo(30, conn) || BindingDAO.isMezoInStation(10, conn));
        }
    }

    @Test
    public void bindingAndLinkCallsCloseWhatTheyOpen() throws Exception {
        TestDb.reset();
        // Taken before the real connection opens and including the counting session itself, so one
        // more session at the end means only the held connection is left.
        int sessions = TestDb.sessions();
        List<Statement> statements = new ArrayList<>();
        try (Connection real = DBConnection.getInstance().getConnection()) {
            // Forwards every call to the real connection and records each result that is a
            // Statement, PreparedStatement included, so all statements the DAOs create get
            // counted.
            Connection conn = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[]{Connection.class},
                    (proxy, method, args) -> {
                        Object result = method.invoke(real, args);
                        if (result instanceof Statement) {
                            statements.add((Statement) result);
                        }
                        return result;
                    });
            BindingDAO.addToSuperNodeBinding(10, 20, conn);
            BindingDAO.addToStationBinding(10, 30, conn);
            BindingDAO.isMezoNode(20, conn);
            BindingDAO.isMakroNode(10, conn);
            BindingDAO.isMicroMakroNode(20, conn);
            BindingDAO.isStationInMezo(30, conn);
            BindingDAO.isMezoInStation(11, conn);
            BindingDAO.deleteFromSuperNodeBinding(20, conn);
            BindingDAO.deleteStationFromStationBinding(30, conn);
            BindingDAO.deleteMezoFromStationBinding(10, conn);

            JGeometry line = JGeometry.createLinearLineString(new double[]{15, 50, 16, 50}, 2, Config.SRID);
            LinkMicroMakro link = new LinkMicroMakro(1, 1, "L1", 1, 2, 'Y', 1, line);
            // The makro and micro DAOs both take the same LinkMicroMakro, so one link object
            // serves both rounds.
            for (IDAO<LinkMicroMakro> dao : List.of(new LinkMakroDAO(), new LinkMicroDAO())) {
                dao.insert(link, conn);
                dao.update(link, conn);
                dao.isElemExists(1, conn);
                // The link's end nodes are not in the graph, so the load fails after its query.
                dao.selectAll(new Graph<>(), conn);
                dao.getMaximumId(conn);
                dao.delete(1, conn);
            }
            LinkMezoDAO mezo = new LinkMezoDAO();
            mezo.insert(new LinkMezo(1, "L1", 1, 2, 'Y', 1, line), conn);
            mezo.update(new LinkMezo(1, "L1", 1, 2, 'Y', 1, line), conn);
            mezo.isElemExists(1, conn);
            mezo.selectAll(new Graph<>(), conn);
            mezo.getMaximumId(conn);
            mezo.delete(1, conn);
            // sessions() opens and closes its own connection, so the result is the held real
            // connection plus the counting one.
            assertEquals(sessions + 1, TestDb.sessions());
        }
        // 10 binding calls, plus 6 calls for each of the two link DAOs, plus 6 mezo calls, make
        // 28, so each call opens exactly one statement.
        assertEquals(28, statements.size());
        for (Statement statement : statements) {
            assertTrue(statement.isClosed());
        }
    }
}
