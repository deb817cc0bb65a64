package dao;

import graph.IGraph;

import java.sql.Connection;

import search.IQuadTree;

/**
 * Jedná se o společné rozhraní všech DAO tříd
 * 
 */
public interface IDAO<T> {
    
    /**
     * Metoda pro vkládání dat do databáze
     * 
     * @param item Položka, kterou je třeba vložit
     * @param conn Spojení s databází
     */
    void insert(T item, Connection conn);
    /**
     * Metoda pro aktualiaci dat v databázi
     * 
     * @param item Položka, které je třeba aktualizovat
     * @param conn Spojení s databází
     */
    void update(T item, Connection conn);
    /**
     * Metoda pro vymazání položky z daného zdroje
     * 
     * @param id UID položky, kterou je třeba vymazat
     * @param conn Spojení s databází
     */
    void delete(int id, Connection conn);

    /**
     * Metoda vrací zda se daná položka zadaného id nachází v databázi
     * 
     * @param id UID položky
     * @param conn Spojení s databází
     * @return Vrací true pokud existuje položka
     */
    boolean isElemExists(int id, Connection conn);
    /**
     * Metoda pro natažení veškerých zadaných položek z databáze
     * 
     * @param g Implementace rozhraní grafu
     * @param conn Spojení s databází
     */
    void selectAll(IGraph g, Connection conn);
    /**
     * Metoda pro natažení veškerých zadaných položek z databáze
     * 
     * @param g Implementace rozhraní qudadtree
     * @param conn Spojení s databází
     */
    void selectAll(IQuadTree g, Connection conn);
    /**
     * Metoda pro vrácení maximálního UID z databáze
     * 
     * @param conn Spojení s databází
     * @return Vrací nejvyšší UID z daného zdroje
     */
    int getMaximumId(Connection conn);
}
